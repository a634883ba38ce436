/*
 * Holds one payment book entry, with a Common event type, long ids, amount and times, and three
 * text fields, each set and read through plain accessors that do no checking.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

public class PaymentBook {
	private Common paymentEventType;

	/**
	 * The times and ids are longs, so an unset one reads as 0; no unit or epoch is fixed here.
	 */
	private long paymentBookTime;
	private long paymentBookId;
	/**
	 * Stored with no sign or range check, so a negative value is kept exactly as given.
	 */
	private long amount;
	/**
	 * A long here, while WillArriveBean keeps its orderId as a String, so the two must be
	 * converted before they can be compared.
	 */
	private long orderId;
	private String productName;
	private String settlementCode;
	private long orderTime;
	private String bankName;

	public Common getPaymentEventType() {
		return paymentEventType;
	}
	public void setPaymentEventType(Common paymentEventType) {
		this.paymentEventType = paymentEventType;
	}
	public long getPaymentBookTime() {
		return paymentBookTime;
	}
	public void setPaymentBookTime(long paymentBookTime) {
		this.paymentBookTime = paymentBookTime;
	}
	public long getPaymentBookId() {
		return paymentBookId;
	}
	public void setPaymentBookId(long paymentBookId) {
		this.paymentBookId = paymentBookId;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getSettlementCode() {
		return settlementCode;
	}
	public void setSettlementCode(String settlementCode) {
		this.settlementCode = settlementCode;
	}
	public long getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * String fields are quoted and numbers are not; the event type prints through its own
	 * toString, and any unset String field appears as 'null'.
	 */
	@Override
	public String toString() {
		return "PaymentBook{" +
				"paymentEventType=" + paymentEventType +
				", paymentBookTime=" + paymentBookTime +
				", paymentBookId=" + paymentBookId +
				", amount=" + amount +
				", orderId=" + orderId +
				", productName='" + productName + '\'' +
				", settlementCode='" + settlementCode + '\'' +
				", orderTime=" + orderTime +
				", bankName='" + bankName + '\'' +
				'}';
	}
}
