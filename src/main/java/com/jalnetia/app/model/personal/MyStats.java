/*
 * Carries four counters that are read and written only through getters and setters: myPocketStats
 * as a long, and myProductStats, mySaleOrderStats and orderToDeliverStats as int. Each starts at
 * 0, so a value never set cannot be told apart from a real zero.
 */
package com.jalnetia.app.model.personal;

public class MyStats {
    /**
     * Declared long, unlike the three int counters, so it can hold values past 2147483647.
     * Assigning its getter's result to an int variable needs an explicit cast.
     */
    private long myPocketStats;
    private int myProductStats;
    private int mySaleOrderStats;

    private int orderToDeliverStats;

    @Override
    public String toString() {
        return "MyStats{" +
                "myPocketStats=" + myPocketStats +
                ", myProductStats=" + myProductStats +
                ", mySaleOrderStats=" + mySaleOrderStats +
                ", orderToDeliverStats=" + orderToDeliverStats +
                '}';
    }

    public int getOrderToDeliverStats() {
        return orderToDeliverStats;
    }

    public void setOrderToDeliverStats(int orderToDeliverStats) {
        this.orderToDeliverStats = orderToDeliverStats;
    }

    public long getMyPocketStats() {
        return myPocketStats;
    }

    public void setMyPocketStats(long myPocketStats) {
        this.myPocketStats = myPocketStats;
    }

    public int getMyProductStats() {
        return myProductStats;
    }

    public void setMyProductStats(int myProductStats) {
        this.myProductStats = myProductStats;
    }

    public int getMySaleOrderStats() {
        return mySaleOrderStats;
    }

    public void setMySaleOrderStats(int mySaleOrderStats) {
        this.mySaleOrderStats = mySaleOrderStats;
    }
}
