/*
 * Write-only request item: setters fill the spec id, quantity and share token, and there are no
 * getters to read them back.
 */
package com.jalnetia.app.model.wallet;

/**
 * 充值下单的一项
 */
public class RechargeCreatData {
    private long productSpecId;
    private int quantity;
    private String shareToken;

    public void setProductSpecId(long productSpecId) {
        this.productSpecId = productSpecId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }
}
