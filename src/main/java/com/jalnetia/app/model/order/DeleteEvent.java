/*
 * Wraps a single order id, which is read and written under the names getOrder and setOrder.
 */
package com.jalnetia.app.model.order;

public class DeleteEvent {
    private long orderid;

    public DeleteEvent(long orderid) {
        this.orderid = orderid;
    }

    public long getOrder() {
        return orderid;
    }

    public void setOrder(long orderid) {
        this.orderid = orderid;
    }
}
