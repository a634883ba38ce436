/*
 * Holds one commission record: ids, the commission amount and its time, the seller's id, nickname
 * and cellphone, a product name and a Common payment type. Every field is set and read through
 * plain accessors that do no validation.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

public class WillArriveBean{
    /**
     * The ids here are Strings, unlike the long ids in PaymentBook, so an unset id reads as null
     * rather than 0.
     */
    private String orderCommissionId;
    private String orderId;
    private String userId;
    /**
     * A long with no sign or range check, so it reads 0 when unset and keeps a negative value as
     * given.
     */
    private long commission;
    private String saleOrderCode;
    private String salerId;
    private String salerNickname;
    /**
     * Kept as a String, so leading zeros and a leading plus sign are preserved.
     */
    private String salerCellphone;
    private String productName;
    private long commissionTime;
    /**
     * Named paymentVOType, not paymentEventType as in the other wallet classes here, so code that
     * reads the type across these classes has to call getPaymentVOType for this one.
     */
    private Common paymentVOType;

    /**
     * Prints every field in full, including salerNickname and salerCellphone, so any log line
     * built from this string carries those values.
     */
    @Override
    public String toString() {
        return "WillArriveBean{" +
                "orderCommissionId='" + orderCommissionId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", commission=" + commission +
                ", saleOrderCode='" + saleOrderCode + '\'' +
                ", salerId='" + salerId + '\'' +
                ", salerNickname='" + salerNickname + '\'' +
                ", salerCellphone='" + salerCellphone + '\'' +
                ", productName='" + productName + '\'' +
                ", commissionTime=" + commissionTime +
                ", paymentVOType=" + paymentVOType +
                '}';
    }

    public String getOrderCommissionId() {
        return orderCommissionId;
    }

    public void setOrderCommissionId(String orderCommissionId) {
        this.orderCommissionId = orderCommissionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCommission() {
        return commission;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public String getSaleOrderCode() {
        return saleOrderCode;
    }

    public void setSaleOrderCode(String saleOrderCode) {
        this.saleOrderCode = saleOrderCode;
    }

    public String getSalerId() {
        return salerId;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }

    public String getSalerNickname() {
        return salerNickname;
    }

    public void setSalerNickname(String salerNickname) {
        this.salerNickname = salerNickname;
    }

    public String getSalerCellphone() {
        return salerCellphone;
    }

    public void setSalerCellphone(String salerCellphone) {
        this.salerCellphone = salerCellphone;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getCommissionTime() {
        return commissionTime;
    }

    public void setCommissionTime(long commissionTime) {
        this.commissionTime = commissionTime;
    }

    public Common getPaymentVOType() {
        return paymentVOType;
    }

    public void setPaymentVOType(Common paymentVOType) {
        this.paymentVOType = paymentVOType;
    }
}
