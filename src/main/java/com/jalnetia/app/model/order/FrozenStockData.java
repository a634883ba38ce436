/*
 * Records a frozen quantity against an order id, with a creation time and a type value of the
 * Common class, as a mutable bean read through getters and setters and rendered by toString.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.user.Common;

public class FrozenStockData {

    private int frozenQuantity;
    private long orderId;
    private long createTime;
    /**
     * Left null until setType is called, and toString then prints null for it.
     */
    private Common type;

    public int getFrozenQuantity() {
        return frozenQuantity;
    }

    /**
     * Stored unchecked, so any int, including a negative one, is kept.
     */
    public void setFrozenQuantity(int frozenQuantity) {
        this.frozenQuantity = frozenQuantity;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Common getType() {
        return type;
    }

    public void setType(Common type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FrozenStockData{" +
                "frozenQuantity=" + frozenQuantity +
                ", orderId=" + orderId +
                ", createTime=" + createTime +
                ", type=" + type +
                '}';
    }
}
