/*
 * Getter-only withdrawal entry: a long amount, a creation time and a free-text event note.
 */
package com.jalnetia.app.model.wallet;

public class WithdrawBean {
    private long amount;
    private long createTime;
    private String eventNote;

    public long getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEventNote() {
        return eventNote;
    }
}
