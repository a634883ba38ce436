/*
 * Carries a single ChatGroupUser that the only constructor requires, so there is no no-argument
 * form; the setter can swap it later and nothing rejects null.
 */
package com.jalnetia.app.model.enetbus;

import com.jalnetia.app.model.circle.ChatGroupUser;

/**
 * summary: 刷新群成员列表
 */

public class RefreshGroupMember {
    private ChatGroupUser chatGroupUser;

    public ChatGroupUser getChatGroupUser() {
        return chatGroupUser;
    }

    public void setChatGroupUser(ChatGroupUser chatGroupUser) {
        this.chatGroupUser = chatGroupUser;
    }

    public RefreshGroupMember(ChatGroupUser chatGroupUser) {
        this.chatGroupUser=chatGroupUser;
    }
}
