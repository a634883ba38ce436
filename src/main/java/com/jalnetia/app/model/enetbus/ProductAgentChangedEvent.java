/*
 * Immutable event wrapping the one Product whose agency state changed. The reference is stored
 * exactly as passed.
 */
package com.jalnetia.app.model.enetbus;

import com.jalnetia.app.model.agent.Product;

/**
 * 商品代理状态变更
 */
public class ProductAgentChangedEvent {
    private Product product;

    public ProductAgentChangedEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
