/*
 * Getter-only record of one stock movement: product, spec, signed quantity, creation time, related
 * sale order code, and two platform enum values for the reason and the inventory type.
 * StockBillDetail extends it with a nickname, and StockBillData uses it as its SuperItems type
 * argument.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.user.Common;

/**
 * 库存流水；quantity 为正是入库，为负是出库
 */
public class Stockbillitems {
    private long id;
    private String productName;
    private String size;
    private int quantity;
    private long createTime;
    private String saleOrderCode;
    private Common reason;
    private Common inventoryType;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getSize() {
        return size;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSaleOrderCode() {
        return saleOrderCode;
    }

    public Common getReason() {
        return reason;
    }

    public Common getInventoryType() {
        return inventoryType;
    }
}
