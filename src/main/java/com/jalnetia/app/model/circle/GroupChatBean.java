/*
 * One stored group message: sender, content, a typed kind and creation time. Every field has a
 * setter.
 */
package com.jalnetia.app.model.circle;

import com.jalnetia.app.model.user.Common;

/**
 * 一条群消息；type 的 name 为 TEXT、IMG 或 VOICE
 */
public class GroupChatBean {
    private String fromUser;
    private String content;
    private Common type;
    /**
     * Stored as a primitive long, so a missing time reads as 0 rather than null, and callers may
     * need to treat 0 as absent.
     */
    private long createTime;

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Common getType() {
        return type;
    }

    public void setType(Common type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
