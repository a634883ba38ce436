/*
 * One sale row: the product name, the order amount as a whole-number long, the quantity and the
 * creation time, all read-only.
 */
package com.jalnetia.app.model.index;

public class DaysaleBean {
    private String productName;
    private long saleOrderAmount;
    private int quantity;
    private long createTime;

    public String getProductName() {
        return productName;
    }

    public long getSaleOrderAmount() {
        return saleOrderAmount;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getCreateTime() {
        return createTime;
    }
}
