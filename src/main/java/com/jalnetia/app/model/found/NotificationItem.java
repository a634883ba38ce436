/*
 * Read-only line of a notification: display text plus raw onclick and style strings, which this
 * class does not parse.
 */
package com.jalnetia.app.model.found;

/**
 * 通知里的一行，onclick 为点击动作，style 如 align=center&...
 */
public class NotificationItem {
    private String content;
    private String onclick;
    private String style;

    public String getContent() {
        return content;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getStyle() {
        return style;
    }
}
