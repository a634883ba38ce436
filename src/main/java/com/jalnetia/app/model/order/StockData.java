/*
 * Specializes SuperItems with StockItem as its type argument, adding no members.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.SuperItems;

public class StockData extends SuperItems<StockItem> {
}
