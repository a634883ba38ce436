/*
 * Getter-only withdrawal entry holding the payment event as a platform enum value, the bank name,
 * a creation time and a long amount.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

public class Withdrawingbean {
    private Common paymentEvent;
    private String bankName;
    private long createTime;
    private long amount;

    public Common getPaymentEvent() {
        return paymentEvent;
    }

    public String getBankName() {
        return bankName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getAmount() {
        return amount;
    }
}
