/*
 * Three-level tree of a product, its specs and, per spec, one quantity per inventory type. Every
 * level implements Serializable, which lets TodeliveryActivity receive the whole tree through the
 * "map" Intent extra; a nested type that was not Serializable would break that. UnitedStockAdapter
 * walks product, specs and inventories to build one line per spec.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.user.Common;

import java.io.Serializable;
import java.util.List;

/**
 * 一个商品的库存；inventoryType 的 code 1 为实物，3 为下级
 */
public class StockItem implements Serializable {
    private long productId;
    private long keeperId;
    private String productName;
    private String productImage;
    private boolean exchangeable;
    /**
     * UnitedStockAdapter calls size() on this list directly, so any product it shows needs a
     * non-null list.
     */
    private List<ProductSpecsBean> productSpecs;

    public long getProductId() {
        return productId;
    }

    public long getKeeperId() {
        return keeperId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public List<ProductSpecsBean> getProductSpecs() {
        return productSpecs;
    }

    public static class ProductSpecsBean implements Serializable {
        private long productSpecId;
        private String size;
        /**
         * UnitedStockAdapter prints these entries in list order on one line.
         */
        private List<MyInventorysBean> myInventorys;

        public long getProductSpecId() {
            return productSpecId;
        }

        public String getSize() {
            return size;
        }

        public List<MyInventorysBean> getMyInventorys() {
            return myInventorys;
        }

        public static class MyInventorysBean implements Serializable {
            /**
             * UnitedStockAdapter prints its text, not its code, before the quantity.
             */
            private Common inventoryType;
            private int quantity;

            public Common getInventoryType() {
                return inventoryType;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }
}
