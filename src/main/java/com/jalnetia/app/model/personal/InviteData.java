/*
 * Getter-only record of one invited member: nickname, photo, creation time, agent level as a
 * platform enum value and the registration order id kept as text.
 */
package com.jalnetia.app.model.personal;

import com.jalnetia.app.model.user.Common;

/**
 * 邀请的成员；registOrderId 为其注册订单号（数字文字，可为空）
 */
public class InviteData {
    private String nickname;
    private String photo;
    private long createTime;
    private Common agentLevel;
    private String registOrderId;

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public String getRegistOrderId() {
        return registOrderId;
    }
}
