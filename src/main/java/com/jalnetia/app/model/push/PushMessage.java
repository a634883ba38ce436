package com.jalnetia.app.model.push;

/**
 * 透传消息：type 为 CMD 时 data 为命令，为 NOTI 时 data 为通知的 JSON
 */
public class PushMessage {
    private int id;
    private String type;
    private String title;
    private String data;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
