/*
 * Holds one data point of a trend: a time label kept as a String, plus a total amount and a total
 * count as longs, each set on its own with no check.
 */
package com.jalnetia.app.model.order;

public class ManageBean {

    /**
     * Kept as text, so no parsing or format check happens here; toString prints it single-quoted.
     */
    private String trendTime;
    private long totalAmount;
    private long totalCount;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public String getTrendTime() {
        return trendTime;
    }

    public void setTrendTime(String trendTime) {
        this.trendTime = trendTime;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "ManageBean{" +
                "trendTime='" + trendTime + '\'' +
                ", totalAmount=" + totalAmount +
                ", totalCount=" + totalCount +
                '}';
    }
}
