/*
 * Outgoing chat message request: a sender id, an array of receiver ids, the message type, the main
 * content and extra content. Each field has a getter and a setter.
 */
package com.jalnetia.app.model.circle;

public class SendChatRequest {
    private String sendId;
    /**
     * setReceivers stores the caller's array reference, not a copy. Changing that array afterwards
     * also changes this request's receivers.
     */
    private String[] receivers;
    private String msgType;
    private String msgContent;
    private String extContent;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String[] getReceivers() {
        return receivers;
    }

    public void setReceivers(String[] receivers) {
        this.receivers = receivers;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }
}
