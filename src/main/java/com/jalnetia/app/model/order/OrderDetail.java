/*
 * Serializable order record. Ids, times and money amounts are primitive longs, and the people on
 * both sides carry their agent levels. Status fields are Common values, alongside a set of action
 * flags and nested lists of line items, packages and payment proofs. Every field has only a
 * getter, so any change means building or fetching a new record. ItemsBean, DeliveryItems and
 * PaymentProofs are all Serializable too, so the whole order can go through Java serialization.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.model.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * 订单（进货单、提货单、发货单共用）；金额以万分之一元计（CommonUtils.centsToString 除两次 100），时间为毫秒
 */
public class OrderDetail implements Serializable {
    private long orderId;
    private long userId;
    private long deliveryBy;
    private long createTime;
    /**
     * The money fields are primitive longs, so a missing amount reads as 0 rather than null.
     * orderAmount, shippingFee, orderAchievement and orderProfit are each stored separately, and
     * none is computed from another or from the items.
     */
    private long orderAmount;
    private long shippingFee;
    private long orderAchievement;
    private long orderProfit;
    private String memo;
    private String cancelRejectMemo;
    private String salerName;
    private String salerPhone;
    /**
     * Each party carries its own level: salerAgentLevel for the seller and ladingByAgentLevel for
     * the pickup person.
     */
    private Common salerAgentLevel;
    private String receiveName;
    private String receiveCellphone;
    private String receiveAddress;
    private String ladingByName;
    private String ladingByPhone;
    private Common ladingByAgentLevel;
    /**
     * The provider is a full User object, while the seller and the pickup person are flattened
     * into name and phone strings.
     */
    private User provider;
    private Common orderStatus;
    private Common paymentStatus;
    private Common paymentType;
    private Common shippingStatus;
    /**
     * The action flags are stored as sent. None is computed here from orderStatus, paymentStatus
     * or shippingStatus.
     */
    private boolean cancelable;
    private boolean forwardable;
    private boolean upgradeShipping;
    private boolean stockOrder;
    private boolean allowPartShipping;
    /**
     * These three lists have no initializer and stay null when never filled, so check for null
     * before iterating.
     */
    private List<ItemsBean> items;
    private List<DeliveryItems> deliveryItems;
    private List<PaymentProofs> paymentProofs;

    public long getOrderId() {
        return orderId;
    }

    public long getUserId() {
        return userId;
    }

    public long getDeliveryBy() {
        return deliveryBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public long getShippingFee() {
        return shippingFee;
    }

    public long getOrderAchievement() {
        return orderAchievement;
    }

    public long getOrderProfit() {
        return orderProfit;
    }

    public String getMemo() {
        return memo;
    }

    public String getCancelRejectMemo() {
        return cancelRejectMemo;
    }

    public String getSalerName() {
        return salerName;
    }

    public String getSalerPhone() {
        return salerPhone;
    }

    public Common getSalerAgentLevel() {
        return salerAgentLevel;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveCellphone() {
        return receiveCellphone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getLadingByName() {
        return ladingByName;
    }

    public String getLadingByPhone() {
        return ladingByPhone;
    }

    public Common getLadingByAgentLevel() {
        return ladingByAgentLevel;
    }

    public User getProvider() {
        return provider;
    }

    public Common getOrderStatus() {
        return orderStatus;
    }

    public Common getPaymentStatus() {
        return paymentStatus;
    }

    public Common getPaymentType() {
        return paymentType;
    }

    public Common getShippingStatus() {
        return shippingStatus;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isForwardable() {
        return forwardable;
    }

    public boolean isUpgradeShipping() {
        return upgradeShipping;
    }

    public boolean isStockOrder() {
        return stockOrder;
    }

    public boolean isAllowPartShipping() {
        return allowPartShipping;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public List<DeliveryItems> getDeliveryItems() {
        return deliveryItems;
    }

    public List<PaymentProofs> getPaymentProofs() {
        return paymentProofs;
    }

    /**
     * One order line. saleOrderId is its own id, separate from the parent order's orderId.
     */
    public static class ItemsBean implements Serializable {
        private long saleOrderId;
        private String productName;
        private String productImage;
        private String size;
        /**
         * The line price is kept as a long, like the order-level amounts.
         */
        private long salePrice;
        private int quantity;
        /**
         * This is a boxed Integer, unlike quantity and shipQuantity, so null can mean there is no
         * delivered count at all, which is distinct from 0.
         */
        private Integer deliveredQuantity;
        /**
         * Stored as sent. Nothing here computes it from quantity and deliveredQuantity. For
         * example, for an item of 5 with 2 delivered, it is not forced to equal 5 - 2 = 3.
         */
        private int shipQuantity;

        public long getSaleOrderId() {
            return saleOrderId;
        }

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

        public Integer getDeliveredQuantity() {
            return deliveredQuantity;
        }

        public int getShipQuantity() {
            return shipQuantity;
        }
    }
}
