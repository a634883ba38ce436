/*
 * Carries an order id and a finish flag; the one-argument constructor leaves the flag false, while
 * the two-argument constructor sets it.
 */
package com.jalnetia.app.model.order;

public class UpgradeEvent {
    private long orderid;

    private boolean isFinish=false;

    public UpgradeEvent(long orderid) {

        this.orderid = orderid;

    }
    public UpgradeEvent(long orderid,boolean isFinish) {

        this.orderid = orderid;
        this.isFinish = isFinish;

    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Reads the same field as getOrderid, just as setOrder writes the same field as setOrderid.
     */
    public long getOrder() {
        return orderid;
    }

    public void setOrder(long orderid) {
        this.orderid = orderid;
    }
}
