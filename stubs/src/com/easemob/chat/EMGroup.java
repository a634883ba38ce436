// Stand-in for the Easemob chat SDK 2.x: a chat group the in-process service knows.
package com.easemob.chat;

public class EMGroup {
    private final String groupId;
    private String groupName;

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
