/*
 * Immutable event carrying the single chosen Product, stored by reference as passed to the
 * constructor.
 */
package com.jalnetia.app.model.found;

import com.jalnetia.app.model.agent.Product;

/**
 * 发布素材时选定的商品
 */
public class SelectGoodEventBus {
    private Product product;

    public SelectGoodEventBus(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
