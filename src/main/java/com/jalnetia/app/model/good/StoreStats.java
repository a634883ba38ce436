/*
 * Holds a set of store figures: an agent count, day and month order counts and amounts, a total
 * order amount, an agent-enabled flag and two balances. Counts are int, while every amount and
 * balance is long; no unit is given here. Each field is a plain primitive with its own getter and
 * setter, so an unset value reads as 0 or false. Nothing checks ranges or any relation between the
 * fields.
 */
package com.jalnetia.app.model.good;

public class StoreStats {

    private int agentCount;
    private int dayOrderCount;
    /**
     * Day and month amounts sit beside their counts, but nothing derives one from the other, so
     * both must be set separately.
     */
    private long dayOrderAmount;
    private int monthOrderCount;
    private long monthOrderAmount;
    private long totalOrderAmount;
    private boolean enableAgent;
    private long balance;
    private long totalBalance;


    public int getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    public int getDayOrderCount() {
        return dayOrderCount;
    }

    public void setDayOrderCount(int dayOrderCount) {
        this.dayOrderCount = dayOrderCount;
    }

    public long getDayOrderAmount() {
        return dayOrderAmount;
    }

    public void setDayOrderAmount(long dayOrderAmount) {
        this.dayOrderAmount = dayOrderAmount;
    }

    public int getMonthOrderCount() {
        return monthOrderCount;
    }

    public void setMonthOrderCount(int monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }

    public long getMonthOrderAmount() {
        return monthOrderAmount;
    }

    public void setMonthOrderAmount(long monthOrderAmount) {
        this.monthOrderAmount = monthOrderAmount;
    }

    public long getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(long totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public boolean isEnableAgent() {
        return enableAgent;
    }

    public void setEnableAgent(boolean enableAgent) {
        this.enableAgent = enableAgent;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    @Override
    public String toString() {
        // The label printed is Stats, not the class name, so a text search for StoreStats in
        // logged output will not find these lines.
        return "Stats [agentCount=" + agentCount + ", dayOrderCount=" + dayOrderCount + ", dayOrderAmount="
                + dayOrderAmount + ", monthOrderCount=" + monthOrderCount + ", monthOrderAmount=" + monthOrderAmount
                + ", totalOrderAmount=" + totalOrderAmount + ", enableAgent=" + enableAgent + ", balance=" + balance
                + ", totalBalance=" + totalBalance + "]";
    }
}
