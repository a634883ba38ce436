/*
 * Immutable pair of message type and content. Both are fixed in the constructor, with no setters
 * and no null checks.
 */
package com.jalnetia.app.model.circle;

/**
 * 群消息的扩展属性：消息类型和内容
 */
public class GroupReceiver {
    private String type;
    private String content;

    public GroupReceiver(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
