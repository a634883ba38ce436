/*
 * Serializable description of one chat group: its own id, a separate IM group id, name, photo,
 * owner and member count, plus a typed category. Only the name has a setter.
 */
package com.jalnetia.app.model.circle;

import com.jalnetia.app.model.user.Common;

import java.io.Serializable;

/**
 * 聊天群组；type 的 code 20 为产品群，30 为自建群
 */
public class ChatGroup implements Serializable {
    private String id;
    private String imGroupId;
    private String name;
    private String photo;
    private String ownerId;
    /**
     * The member count is held as text, not a number, so callers must parse it before any
     * arithmetic.
     */
    private String userCount;
    private Common type;

    public String getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getUserCount() {
        return userCount;
    }

    public Common getType() {
        return type;
    }
}
