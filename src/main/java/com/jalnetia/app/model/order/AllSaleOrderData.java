/*
 * A page of OrderDetail records plus two page-level totals, achievement and profit. Both totals
 * are stored as sent rather than summed here from the items.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.SuperItems;

public class AllSaleOrderData extends SuperItems<OrderDetail> {
    private long sumOrderAchievement;
    private long sumOrderProfit;

    public long getSumOrderAchievement() {
        return sumOrderAchievement;
    }

    public long getSumOrderProfit() {
        return sumOrderProfit;
    }
}
