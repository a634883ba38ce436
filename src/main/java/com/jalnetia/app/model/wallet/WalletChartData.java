/*
 * Holds one total amount and a list of rows, each row pairing a Common event type with a long
 * amount. The total is stored as given and is not summed from the rows, so the two can disagree if
 * they are set separately. For example, rows of 30 and 20 with a total set to 60 are kept
 * unchanged.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

import java.util.List;

public class WalletChartData{
    private long totalPaymentBookAmount;
    /**
     * Stored and returned as the same reference, so a change to the list outside this object shows
     * up here.
     */
    private List<PaymentBookVoList> paymentBookVoList;

    public long getTotalPaymentBookAmount() {
        return totalPaymentBookAmount;
    }

    public void setTotalPaymentBookAmount(long totalPaymentBookAmount) {
        this.totalPaymentBookAmount = totalPaymentBookAmount;
    }

    public List<PaymentBookVoList> getPaymentBookVoList() {
        return paymentBookVoList;
    }

    public void setPaymentBookVoList(List<PaymentBookVoList> paymentBookVoList) {
        this.paymentBookVoList = paymentBookVoList;
    }

    /**
     * With a standard list such as ArrayList, the list prints in brackets, and each row prints as
     * PaymentBookVoList{...} through the row's own toString.
     */
    @Override
    public String toString() {
        return "WalletChartData{" +
                "totalPaymentBookAmount=" + totalPaymentBookAmount +
                ", paymentBookVoList=" + paymentBookVoList +
                '}';
    }

    /**
     * An inner class, not a static one, so creating a row in code needs an enclosing instance, as
     * in chart.new PaymentBookVoList(), and each row keeps a reference to that WalletChartData.
     */
    public class PaymentBookVoList{
        private Common paymentEventType;
        private long amount;

        public Common getPaymentEventType() {
            return paymentEventType;
        }

        public void setPaymentEventType(Common paymentEventType) {
            this.paymentEventType = paymentEventType;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "PaymentBookVoList{" +
                    "paymentEventType=" + paymentEventType +
                    ", amount=" + amount +
                    '}';
        }
    }
}
