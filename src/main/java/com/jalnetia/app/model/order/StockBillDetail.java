/*
 * Adds a nickname, readable through a getter, to a stock-bill entry.
 */
package com.jalnetia.app.model.order;

public class StockBillDetail extends Stockbillitems {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
