package com.jalnetia.app.model.enetbus;

import com.jalnetia.app.model.agent.Product;

/**
 * 商品代理状态变更
 */
public class Eventbus17 {
    private Product product;

    public Eventbus17(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
