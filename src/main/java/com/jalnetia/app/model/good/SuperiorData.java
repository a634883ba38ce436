/*
 * Read-only numeric id and nickname of a superior user.
 */
package com.jalnetia.app.model.good;

public class SuperiorData {
    private long userId;
    private String nickname;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
