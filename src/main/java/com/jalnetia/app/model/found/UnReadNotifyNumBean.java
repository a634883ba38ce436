/*
 * Read-only unread counts for orders and for the wallet. Each reads 0 when it is absent.
 */
package com.jalnetia.app.model.found;

public class UnReadNotifyNumBean {
    private int orderNum;
    private int walletNum;

    public int getOrderNum() {
        return orderNum;
    }

    public int getWalletNum() {
        return walletNum;
    }
}
