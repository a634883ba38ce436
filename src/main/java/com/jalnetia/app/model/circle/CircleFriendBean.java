/*
 * Serializable entry for one contact in the circle list, used as the item type of AgentBean pages.
 * Every field has a setter except wechat, which is read-only.
 */
package com.jalnetia.app.model.circle;

import java.io.Serializable;

public class CircleFriendBean implements Serializable {
    /**
     * The user id is kept as a String here, while SuperiorData and OrderDetail hold user ids as
     * long.
     */
    private String userId;
    private String agentNickName;
    private String photo;
    private String cellphone;
    private String wechat;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgentNickName() {
        return agentNickName;
    }

    public void setAgentNickName(String agentNickName) {
        this.agentNickName = agentNickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getWechat() {
        return wechat;
    }
}
