/*
 * Holds an array of order id strings, read through one getter.
 */
package com.jalnetia.app.model.wallet;

public class RechargeBackData {
    private String[] orderIds;

    public String[] getOrderIds() {
        return orderIds;
    }
}
