/*
 * Read-only contact lookup result with a phone number, nickname and photo. There are no setters,
 * so the values come from outside the class.
 */
package com.jalnetia.app.model.circle;

/**
 * 按手机号查到的聊天对象
 */
public class ChatUserBean {
    private String cellphone;
    private String nickname;
    private String photo;

    public String getCellphone() {
        return cellphone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
