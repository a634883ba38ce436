/*
 * Lists the product specs, each with an id, a size, a stock quantity and an exchangeable flag.
 */
package com.jalnetia.app.model.order;

import java.util.List;

/**
 * 联合库存可换的规格
 */
public class ChangeData {
    private List<ProductSpecsBean> productSpecs;

    public List<ProductSpecsBean> getProductSpecs() {
        return productSpecs;
    }

    public static class ProductSpecsBean {
        private long productSpecId;
        private String size;
        private int quantity;
        /**
         * This flag is stored independently of quantity. A spec with stock can still be marked not
         * exchangeable, and nothing here ties the flag to a quantity of 0.
         */
        private boolean exchangeable;

        public long getProductSpecId() {
            return productSpecId;
        }

        public String getSize() {
            return size;
        }

        public int getQuantity() {
            return quantity;
        }

        public boolean isExchangeable() {
            return exchangeable;
        }
    }
}
