/*
 * Each constructor sets one field and leaves the other at its default, userid 0 or agentLevel
 * null, which tells the two kinds apart.
 */
package com.jalnetia.app.model.personal;

/**
 * 通知列表按用户（库存）或代理等级（邀请）重新加载
 */
public class LoadDataEvent {
    private long userid;
    private String agentLevel;

    public LoadDataEvent(long userid) {
        this.userid = userid;
    }

    public LoadDataEvent(String agentLevel) {
        this.agentLevel = agentLevel;
    }

    public long getUserid() {
        return userid;
    }

    public String getAgentLevel() {
        return agentLevel;
    }
}
