/*
 * Event with a tab selector and optional count text; the one-argument constructor leaves num null,
 * so a receiver must allow for that.
 */
package com.jalnetia.app.model.personal;

/**
 * 列表数量变更：type 0/1 区分两个页签，num 为显示的数量文字
 */
public class ChangeDataEvent {
    private String num;
    private int type;

    public ChangeDataEvent(int type) {
        this.type = type;
    }

    public ChangeDataEvent(String num, int type) {
        this.num = num;
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}
