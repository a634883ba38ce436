/*
 * Pairs a sale order id with a quantity, both set once by the constructor, with no getters to read
 * them back.
 */
package com.jalnetia.app.model.order;

/**
 * 发货时一行订单商品的发货数量，随发货请求整体发出
 */
public class Shippings {
    private long saleOrderId;
    private int quantity;

    public Shippings(long saleOrderId, int quantity) {
        this.saleOrderId = saleOrderId;
        this.quantity = quantity;
    }
}
