/*
 * Wraps the user's list of source agents, which stays null until the setter is called.
 */
package com.jalnetia.app.model.circle;

import java.util.List;

/**
 * 我的源代理
 */
public class SourceAgentBean {

    private List<CircleFriendBean> mySourceAgents;

    @Override
    public String toString() {
        return "SourceAgentBean{" +
                "mySourceAgents=" + mySourceAgents +
                '}';
    }

    public List<CircleFriendBean> getMySourceAgents() {
        return mySourceAgents;
    }

    public void setMySourceAgents(List<CircleFriendBean> mySourceAgents) {
        this.mySourceAgents = mySourceAgents;
    }
}
