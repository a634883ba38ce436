/*
 * Holds one group message together with a username, a group id, a group name and an isMy flag.
 * Constructors set these values and setters can change them later. The three constructors differ
 * only in how many values they take, and anything left out keeps its Java default: null for
 * groupName and false for isMy.
 */
package com.jalnetia.app.model.enetbus;

import com.jalnetia.app.model.circle.GroupReceiver;

public class CurrentMsgEvent {

    private GroupReceiver content;
    private String username;
    private String groupid;
    private String groupName;
    private boolean isMy;

    /**
     * Full constructor and the only one that sets isMy, so a caller that needs it true must use
     * this one or call setMy afterwards.
     */
    public CurrentMsgEvent(GroupReceiver content, String username, String groupid, String groupName, boolean isMy) {
        this.content = content;
        this.username = username;
        this.groupid = groupid;
        this.groupName = groupName;
        this.isMy = isMy;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    public CurrentMsgEvent(GroupReceiver content, String username, String groupid, String groupName) {
        this.content = content;
        this.username = username;
        this.groupid = groupid;
        this.groupName = groupName;

    }

    /**
     * Leaves groupName null and isMy false, so getGroupName returns null until setGroupName is
     * called.
     */
    public CurrentMsgEvent(GroupReceiver content, String username, String groupid) {
        this.content = content;
        this.username = username;
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        // isMy is left out of this text, so two events that differ only in that flag print the
        // same.
        return "CurrentMsgEvent{" +
                "content='" + content + '\'' +
                ", username='" + username + '\'' +
                ", groupid='" + groupid + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public GroupReceiver getContent() {
        return content;
    }

    public void setContent(GroupReceiver content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
