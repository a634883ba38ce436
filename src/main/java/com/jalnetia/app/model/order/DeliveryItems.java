/*
 * Serializable package record: the carrier's name and code, a tracking number, a list of
 * DeliveryBean tracking entries, and a list of ProductInfo lines describing what the package
 * holds. OrderDetail keeps a list of these records.
 */
package com.jalnetia.app.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * 一个包裹：快递公司、单号、物流跟踪和所含商品
 */
public class DeliveryItems implements Serializable {
    private String companyName;
    private String companyCode;
    private String deliveryOrderNum;
    private List<DeliveryBean> deliveryData;
    private List<ProductInfo> productInfos;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDeliveryOrderNum() {
        return deliveryOrderNum;
    }

    public List<DeliveryBean> getDeliveryData() {
        return deliveryData;
    }

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    /**
     * This nested class is Serializable as well, because Java serialization of the outer record
     * also writes the elements of its lists.
     */
    public static class ProductInfo implements Serializable {
        private String productName;
        private String productImage;
        private String size;
        /**
         * The price is kept as a long, like the money amounts in OrderDetail, so no fractional
         * value is stored here.
         */
        private long salePrice;
        private int quantity;

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getSize() {
            return size;
        }

        public long getSalePrice() {
            return salePrice;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
