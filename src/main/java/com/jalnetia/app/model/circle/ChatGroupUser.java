/*
 * Mutable record of one member of a chat group. It ties the platform user id to the group id and
 * to the member's IM account, and adds a display name, photo, agent level and owner flag. Every
 * field has a setter, so the object can be built locally or filled in piece by piece.
 */
package com.jalnetia.app.model.circle;

import com.jalnetia.app.model.user.Common;

/**
 * 群成员，imUserId 为其环信账号（手机号）
 */
public class ChatGroupUser {
    /**
     * Id of this membership record, distinct from userId, which identifies the person.
     */
    private String id;
    private String userId;
    private String chatGroupId;
    private String imUserId;
    private String userNickname;
    private String photo;
    private Common agentLevel;
    /**
     * Defaults to false when setOwner is never called.
     */
    private boolean owner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(Common agentLevel) {
        this.agentLevel = agentLevel;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
