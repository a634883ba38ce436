/*
 * Holds one page of per-saler team commission entries in items, together with the paging numbers
 * offset, limit and total and three long sums. The sums are stored as given; nothing here adds up
 * the entries in items to produce or check them. items stays null until setItems is called, so
 * readers should handle a null list as well as an empty one.
 */
package com.jalnetia.app.model.index;

import java.util.List;

/**
 * 日团队分类
 */

public class DayTeamCommission {

    /**
     * offset, limit and total are kept exactly as set; no code here relates them to the size of
     * items.
     */
    private int offset;
    private int limit;
    private int total;
    private long sumAmount;//应得的总团队佣金
    private long teamTotalCommission;//团队佣金总和
    private long studentTotalSaleAmount;//学员应该获得的总佣金金额
    private List<UserTeamOrderCommissionSummary> items;


    @Override
    public String toString() {
        return "DayTeamCommission{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                ", sumAmount=" + sumAmount +
                ", teamTotalCommission=" + teamTotalCommission +
                ", studentTotalSaleAmount=" + studentTotalSaleAmount +
                ", items=" + items +
                '}';
    }

    public long getTeamTotalCommission() {
        return teamTotalCommission;
    }

    public void setTeamTotalCommission(long teamTotalCommission) {
        this.teamTotalCommission = teamTotalCommission;
    }

    public long getStudentTotalSaleAmount() {
        return studentTotalSaleAmount;
    }

    public void setStudentTotalSaleAmount(long studentTotalSaleAmount) {
        this.studentTotalSaleAmount = studentTotalSaleAmount;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(long sumAmount) {
        this.sumAmount = sumAmount;
    }

    /**
     * Returns the stored list itself, so changes made through this reference show up in the bean.
     */
    public List<UserTeamOrderCommissionSummary> getItems() {
        return items;
    }

    public void setItems(List<UserTeamOrderCommissionSummary> items) {
        this.items = items;
    }
}
