/*
 * Holds unread message counts for four circle groups. Each counter is an int that starts at 0 and
 * is only changed through its setter.
 */
package com.jalnetia.app.model.circle;

/**
 * 圈子各组对应的红点数
 */
public class UnReadChatBean {

    /**
     * The four counters are independent; no total is kept, so a combined badge must be summed by
     * the caller.
     */
    private int masterMsgNum;

    private int studentMsgNum;

    private int agentMsgNum;

    private int sourceAgentMsgNum;

    public int getMasterMsgNum() {
        return masterMsgNum;
    }

    public void setMasterMsgNum(int masterMsgNum) {
        this.masterMsgNum = masterMsgNum;
    }

    public int getStudentMsgNum() {
        return studentMsgNum;
    }

    public void setStudentMsgNum(int studentMsgNum) {
        this.studentMsgNum = studentMsgNum;
    }

    public int getAgentMsgNum() {
        return agentMsgNum;
    }

    public void setAgentMsgNum(int agentMsgNum) {
        this.agentMsgNum = agentMsgNum;
    }

    public int getSourceAgentMsgNum() {
        return sourceAgentMsgNum;
    }

    public void setSourceAgentMsgNum(int sourceAgentMsgNum) {
        this.sourceAgentMsgNum = sourceAgentMsgNum;
    }

    /**
     * Prints all four counters, useful for checking what the server returned.
     */
    @Override
    public String toString() {
        return "UnReadChatBean{" +
                "masterMsgNum=" + masterMsgNum +
                ", studentMsgNum=" + studentMsgNum +
                ", agentMsgNum=" + agentMsgNum +
                ", sourceAgentMsgNum=" + sourceAgentMsgNum +
                '}';
    }
}
