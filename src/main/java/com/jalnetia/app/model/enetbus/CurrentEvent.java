/*
 * Immutable event for one single-chat message. It carries the text, the peer's phone number and
 * name, a sent-by-me flag, a photo and the related ChatBean, all fixed by the constructor.
 */
package com.jalnetia.app.model.enetbus;

import com.jalnetia.app.model.circle.ChatBean;

/**
 * 单聊消息：isMy 表示是本人发出
 */
public class CurrentEvent {
    private String content;
    private String cellPhone;
    private String username;
    private boolean isMy;
    private String photo;
    private ChatBean chatBean;

    /**
     * content, cellPhone, username and photo are all Strings, so swapping two of them still
     * compiles. Keep the argument order exactly.
     */
    public CurrentEvent(String content, String cellPhone, String username, boolean isMy, String photo, ChatBean chatBean) {
        this.content = content;
        this.cellPhone = cellPhone;
        this.username = username;
        this.isMy = isMy;
        this.photo = photo;
        this.chatBean = chatBean;
    }

    public String getContent() {
        return content;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getUsername() {
        return username;
    }

    public boolean isMy() {
        return isMy;
    }

    public String getPhoto() {
        return photo;
    }

    public ChatBean getChatBean() {
        return chatBean;
    }
}
