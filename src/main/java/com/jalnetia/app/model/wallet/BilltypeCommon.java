/*
 * Wraps one Common value as paymentEventType, which toString prints through that value's own
 * toString, or as null when unset.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

public class BilltypeCommon{
    private Common paymentEventType;

    @Override
    public String toString() {
        return "BilltypeCommon{" +
                "paymentEventType=" + paymentEventType +
                '}';
    }

    public Common getPaymentEventType() {
        return paymentEventType;
    }

    public void setPaymentEventType(Common paymentEventType) {
        this.paymentEventType = paymentEventType;
    }
}
