/*
 * Getter-only spec option: its id, the size text and the sale price as a long.
 */
package com.jalnetia.app.model.wallet;

public class RechargeData {
    private long productSpecId;
    private String size;
    private long salePrice;

    public long getProductSpecId() {
        return productSpecId;
    }

    public String getSize() {
        return size;
    }

    public long getSalePrice() {
        return salePrice;
    }
}
