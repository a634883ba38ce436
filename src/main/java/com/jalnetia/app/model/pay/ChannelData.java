/*
 * Holds one pay channel entry for a supplier as a mutable bean: an int id, the channel name and
 * icon as strings, a balance kept as a String, creator and updater ids with their times, and four
 * fields of the Common class for agent level, terminal view type, view pay channel and status.
 * Every field has a plain getter and setter with no checks, and toString renders them all.
 */
package com.jalnetia.app.model.pay;

import com.jalnetia.app.model.user.Common;

public class ChannelData {
    /**
     * An int, unlike the long values in supplierId, createBy and updateBy, so an id above
     * Integer.MAX_VALUE cannot be stored here.
     */
    private int id;
    private long supplierId;
    private String payChannel;
    private long createBy;
    private long createTime;
    private long updateBy;
    private long lastUpdate;
    /**
     * Each Common field stays null until it is set, and toString then prints null for it.
     */
    private Common agentLevel;
    private Common terminalViewType;
    private Common viewPayChannel;
    private String payIcon;
    /**
     * Stored as text rather than as a number, so no arithmetic or format check happens in this
     * class; toString prints it quoted, for example balance='12.50'.
     */
    private String balance;

    private Common status;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    @Override
    public String toString() {
        // status is printed before payIcon and balance, although it is declared after them.
        return "ChannelData{" +
                "id=" + id +
                ", supplierId=" + supplierId +
                ", payChannel='" + payChannel + '\'' +
                ", createBy=" + createBy +
                ", createTime=" + createTime +
                ", updateBy=" + updateBy +
                ", lastUpdate=" + lastUpdate +
                ", agentLevel=" + agentLevel +
                ", terminalViewType=" + terminalViewType +
                ", viewPayChannel=" + viewPayChannel +
                ", status=" + status +
                ", payIcon='" + payIcon + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }

    public String getPayIcon() {
        return payIcon;
    }

    public void setPayIcon(String payIcon) {
        this.payIcon = payIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(long updateBy) {
        this.updateBy = updateBy;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(Common agentLevel) {
        this.agentLevel = agentLevel;
    }

    public Common getTerminalViewType() {
        return terminalViewType;
    }

    public void setTerminalViewType(Common terminalViewType) {
        this.terminalViewType = terminalViewType;
    }

    public Common getViewPayChannel() {
        return viewPayChannel;
    }

    public void setViewPayChannel(Common viewPayChannel) {
        this.viewPayChannel = viewPayChannel;
    }

    public Common getStatus() {
        return status;
    }

    public void setStatus(Common status) {
        this.status = status;
    }


}
