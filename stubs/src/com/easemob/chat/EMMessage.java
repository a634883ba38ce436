// Stand-in for the Easemob chat SDK 2.x: a text message of the in-process chat service.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    final String msgId = UUID.randomUUID().toString();
    private final TextMessageBody body;
    private final String to;
    private String from;
    private ChatType chatType = ChatType.Chat;
    boolean unread;

    private EMMessage(TextMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    /**
     * A text message to a user, or to a group once its chat type is GroupChat. It is from the
     * logged-in user unless setFrom names another sender.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(new TextMessageBody(content), to);
    }

    public TextMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
