/*
 * Serializable, getter-only order line: product name and image, spec, quantity, and two separate
 * longs, salePrice and saleOrderAmount; neither is computed from the other here.
 */
package com.jalnetia.app.model.personal;

import java.io.Serializable;

public class OrderProductInfos implements Serializable {
    private String productName;
    private String productImage;
    private String size;
    private int quantity;
    private long salePrice;
    private long saleOrderAmount;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getSize() {
        return size;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getSalePrice() {
        return salePrice;
    }

    public long getSaleOrderAmount() {
        return saleOrderAmount;
    }
}
