/*
 * Pairs a product spec id with a quantity; the only constructor requires both, and the setters can
 * change either later without checks.
 */
package com.jalnetia.app.model.order;

public class ProductSpecs {
    private long productSpecId;
    private int quantity;

    public ProductSpecs(long productSpecId, int quantity) {
        this.productSpecId = productSpecId;
        this.quantity = quantity;
    }

    /**
     * For id 5 and quantity 2 this returns ProductSpecs{productSpecId=5, quantity=2}.
     */
    @Override
    public String toString() {
        return "ProductSpecs{" +
                "productSpecId=" + productSpecId +
                ", quantity=" + quantity +
                '}';
    }

    public long getProductSpecId() {
        return productSpecId;
    }

    public void setProductSpecId(long productSpecId) {
        this.productSpecId = productSpecId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
