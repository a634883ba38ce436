/*
 * Holds one chat message with its ids, type, content, extra content, creation time and two
 * per-user flags for who sent it and whether it has been read.
 */
package com.jalnetia.app.model.circle;

public class ChatBean {

    private long msgId;

    /**
     * The sender id is a String while msgId is a long, so the two cannot be compared directly.
     */
    private String sendId;

    private String msgType;

    private String msgContent;

    /**
     * Kept separate from msgContent so extra payload stays apart from the main text; neither is
     * parsed here.
     */
    private String extContent;

    private long createTime;

    /**
     * Both flags default to false and are only changed through their setters, so a new message
     * counts as unread and not sent by the current user.
     */
    private boolean ownMsg;//本条消息是否是当前用户自己发送的
    private boolean markRead;//是否已读过当前消息

    public boolean isMarkRead() {
        return markRead;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isOwnMsg() {
        return ownMsg;
    }

    public void setOwnMsg(boolean ownMsg) {
        this.ownMsg = ownMsg;
    }

    /**
     * Lists every field except markRead, so read state does not appear in logs.
     */
    @Override
    public String toString() {
        return "ChatBean [msgId=" + msgId + ", sendId=" + sendId + ", msgType=" + msgType + ", msgContent=" + msgContent
                + ", extContent=" + extContent + ", createTime=" + createTime + ", ownMsg=" + ownMsg + "]";
    }

}
