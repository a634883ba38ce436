/*
 * Keeps eight long wallet amounts with plain accessors and compares instances by value. equals
 * checks all eight fields and hashCode hashes the same eight, so two objects with matching amounts
 * act as one key in a hash set or map. Because the fields stay mutable, changing one after the
 * object is stored as a key changes its hash, and the object can no longer be found there.
 */
package com.jalnetia.app.model.wallet;

import java.io.Serializable;
import java.util.Arrays;

public class WalletData implements Serializable {
	private long totalRevenue;
	private long balance;
	private long trustPayment;
	/**
	 * Every amount is a primitive long, so a field that was never set reads as 0 and takes part in
	 * equals and hashCode as 0.
	 */
	private long frozenCash;

	private long withdrawBalance;
	private long unWithdrawBalance;
	private long withdrawSuccessBalance;
	private long withdrawing;

	public long getTotalRevenue() {
		return totalRevenue;
	}

	public void setTotalRevenue(long totalRevenue) {
		this.totalRevenue = totalRevenue;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public long getTrustPayment() {
		return trustPayment;
	}

	public void setTrustPayment(long trustPayment) {
		this.trustPayment = trustPayment;
	}

	public long getFrozenCash() {
		return frozenCash;
	}

	public void setFrozenCash(long frozenCash) {
		this.frozenCash = frozenCash;
	}

	public long getWithdrawBalance() {
		return withdrawBalance;
	}

	public void setWithdrawBalance(long withdrawBalance) {
		this.withdrawBalance = withdrawBalance;
	}

	public long getUnWithdrawBalance() {
		return unWithdrawBalance;
	}

	public void setUnWithdrawBalance(long unWithdrawBalance) {
		this.unWithdrawBalance = unWithdrawBalance;
	}

	public long getWithdrawSuccessBalance() {
		return withdrawSuccessBalance;
	}

	public void setWithdrawSuccessBalance(long withdrawSuccessBalance) {
		this.withdrawSuccessBalance = withdrawSuccessBalance;
	}

	public long getWithdrawing() {
		return withdrawing;
	}

	public void setWithdrawing(long withdrawing) {
		this.withdrawing = withdrawing;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate check,
		// while an instance of a subclass can still compare equal.
		if (!(o instanceof WalletData)) {
			return false;
		}
		WalletData walletData = (WalletData) o;
		// Reads totalRevenue directly and the other seven through their getters; this gives the
		// same result unless a subclass overrides a getter.
		return totalRevenue == walletData.totalRevenue
				&&balance == walletData.getBalance()
				&&trustPayment == walletData.getTrustPayment()
				&&frozenCash == walletData.getFrozenCash()
				&&withdrawBalance == walletData.getWithdrawBalance()
				&&unWithdrawBalance == walletData.getUnWithdrawBalance()
				&&withdrawSuccessBalance == walletData.getWithdrawSuccessBalance()
				&&withdrawing == walletData.getWithdrawing();
	}

	@Override
	public int hashCode() {
		// Packs the fields in the same order that equals checks them, so equal objects get equal
		// hashes. Arrays.hashCode starts at 1 and, for each element, computes 31 times the running
		// result plus that long's hash, so eight zero fields give 31 to the eighth power, wrapped
		// to an int.
		return Arrays.hashCode(new long[] { totalRevenue, balance, trustPayment, frozenCash,
				withdrawBalance, unWithdrawBalance, withdrawSuccessBalance, withdrawing });
	}
}
