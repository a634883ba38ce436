/*
 * Holds four pending-work counters, each a primitive int that reads 0 until its setter is called.
 * Nothing here checks for negative values or adds the counters into a total.
 */
package com.jalnetia.app.model.index;

/**
 * 主界面待处理信息model
 */

public class BadgeVo {

    private int unShippedOrderNum;//待发货订单数
    private int pendingInvitationNum;//待处理邀请数
    private int unShippedInventoryNum;//待发货库存数
    private int pendingUpperNum;//待处理下级申请数

    /**
     * Prints all four counters in declaration order, which differs from the getter order below,
     * where pendingUpperNum comes first.
     */
    @Override
    public String toString() {
        return "BadgeVo{" +
                "unShippedOrderNum=" + unShippedOrderNum +
                ", pendingInvitationNum=" + pendingInvitationNum +
                ", unShippedInventoryNum=" + unShippedInventoryNum +
                ", pendingUpperNum=" + pendingUpperNum +
                '}';
    }

    public int getPendingUpperNum() {
        return pendingUpperNum;
    }

    /**
     * Accepts any int, including negatives, so a caller that shows a badge must decide for itself
     * what 0 or less means.
     */
    public void setPendingUpperNum(int pendingUpperNum) {
        this.pendingUpperNum = pendingUpperNum;
    }

    public int getUnShippedOrderNum() {
        return unShippedOrderNum;
    }

    public void setUnShippedOrderNum(int unShippedOrderNum) {
        this.unShippedOrderNum = unShippedOrderNum;
    }

    public int getPendingInvitationNum() {
        return pendingInvitationNum;
    }

    public void setPendingInvitationNum(int pendingInvitationNum) {
        this.pendingInvitationNum = pendingInvitationNum;
    }

    public int getUnShippedInventoryNum() {
        return unShippedInventoryNum;
    }

    public void setUnShippedInventoryNum(int unShippedInventoryNum) {
        this.unShippedInventoryNum = unShippedInventoryNum;
    }
}
