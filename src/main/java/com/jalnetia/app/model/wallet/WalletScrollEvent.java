/*
 * Carries an amount and an optional tag. Each of the three constructors sets one or both, and a
 * value that is not passed stays at 0 for the amount or null for the tag.
 */
package com.jalnetia.app.model.wallet;

public class WalletScrollEvent {
	private long amount=0;
	private String tag;
	public WalletScrollEvent(long amount) {
		this.amount = amount;
	}

	public WalletScrollEvent(long amount , String tag) {
		this.amount = amount;
		this.tag = tag;
	}

	public WalletScrollEvent(String tag) {
		this.tag = tag;
	}

	public long getAmount() {
		return amount;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}
