/*
 * Pairs one PaymentBookData page with two long totals. The class only stores the totals; it
 * neither computes them from the page nor checks them against it.
 */
package com.jalnetia.app.model.wallet;

public class BizofPaymentBookData{
    private PaymentBookData paymentBookVoPage;
    /**
     * Both totals are primitive longs, so a total that was never set reads as 0 rather than as
     * missing.
     */
    private long totalIncome;
    private long totalSpending;

    public PaymentBookData getPaymentBookVoPage() {
        return paymentBookVoPage;
    }

    public void setPaymentBookVoPage(PaymentBookData paymentBookVoPage) {
        this.paymentBookVoPage = paymentBookVoPage;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public long getTotalSpending() {
        return totalSpending;
    }

    public void setTotalSpending(long totalSpending) {
        this.totalSpending = totalSpending;
    }

    /**
     * Prints the two totals before the page, in a different order from the fields.
     */
    @Override
    public String toString() {
        return "BizofPaymentBookData{" +
                "totalIncome=" + totalIncome +
                ", totalSpending=" + totalSpending +
                ", paymentBookVoPage=" + paymentBookVoPage +
                '}';
    }
}
