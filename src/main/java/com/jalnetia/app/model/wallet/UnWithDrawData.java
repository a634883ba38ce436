/*
 * Getter-only wallet entry: two platform enum values for the payment event and its extra type,
 * plus a creation time, a long amount and a free-text note.
 */
package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.user.Common;

public class UnWithDrawData {
    private Common paymentEvent;
    private Common extType;
    private long createTime;
    private long amount;
    private String eventNote;

    public Common getPaymentEvent() {
        return paymentEvent;
    }

    public Common getExtType() {
        return extType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getAmount() {
        return amount;
    }

    public String getEventNote() {
        return eventNote;
    }
}
