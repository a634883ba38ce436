/*
 * One notification: a read flag, a creation time and an ordered list of NotificationItem lines,
 * all read-only here.
 */
package com.jalnetia.app.model.found;

import java.util.List;

public class NotificationBean {
    private boolean markRead;
    private long createTime;
    private List<NotificationItem> items;

    public boolean isMarkRead() {
        return markRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<NotificationItem> getItems() {
        return items;
    }
}
