/*
 * Serializable row of the message list, covering both one-to-one and group conversations. The
 * group flag tells which kind of id fromid holds. Every field has a setter, so a row can be
 * updated in place.
 */
package com.jalnetia.app.model.circle;

import java.io.Serializable;

/**
 * 消息列表的一行：单聊时 fromid 为对方手机号，群聊时为群的环信 id
 */
public class MsgBean implements Serializable {
    private String fromid;
    private String name;
    private String photo;
    private String msg;
    private String fromName;
    /**
     * The time is kept as a primitive long under the spelling creattime, and any name-based field
     * mapping must use that exact spelling.
     */
    private long creattime;
    /**
     * Defaults to false, the one-to-one case, when setGroup is never called.
     */
    private boolean group;

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getCreattime() {
        return creattime;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
