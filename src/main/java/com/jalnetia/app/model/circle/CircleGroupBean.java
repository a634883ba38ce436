/*
 * Holds the member count for each circle group, from friends and agents to masters and students,
 * with a toString for logging.
 */
package com.jalnetia.app.model.circle;

/**
 * 圈子各分组的人数
 */
public class CircleGroupBean {

    /**
     * Every count is a String rather than a number, so callers must parse before doing arithmetic
     * and handle null, which is the value of any count that was never set.
     */
    private String friendsNum;

    private String agentsNum;

    private String newFriendsNum;

    private String sourceAgentsNum;

    private String masterNum;

    private String studentsNum;

    public String getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(String friendsNum) {
        this.friendsNum = friendsNum;
    }

    public String getAgentsNum() {
        return agentsNum;
    }

    public void setAgentsNum(String agentsNum) {
        this.agentsNum = agentsNum;
    }

    public String getNewFriendsNum() {
        return newFriendsNum;
    }

    public void setNewFriendsNum(String newFriendsNum) {
        this.newFriendsNum = newFriendsNum;
    }

    public String getSourceAgentsNum() {
        return sourceAgentsNum;
    }

    public void setSourceAgentsNum(String sourceAgentsNum) {
        this.sourceAgentsNum = sourceAgentsNum;
    }

    public String getMasterNum() {
        return masterNum;
    }

    public void setMasterNum(String masterNum) {
        this.masterNum = masterNum;
    }

    public String getStudentsNum() {
        return studentsNum;
    }

    public void setStudentsNum(String studentsNum) {
        this.studentsNum = studentsNum;
    }

    /**
     * Values are printed without quotes, so a null count and the text "null" look the same in the
     * output.
     */
    @Override
    public String toString() {
        return "CircleGroupBean{" +
                "friendsNum=" + friendsNum +
                ", agentsNum=" + agentsNum +
                ", newFriendsNum=" + newFriendsNum +
                ", sourceAgentsNum=" + sourceAgentsNum +
                ", masterNum=" + masterNum +
                ", studentsNum=" + studentsNum +
                '}';
    }
}
