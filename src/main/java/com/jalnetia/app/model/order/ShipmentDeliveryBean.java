/*
 * Read-only forwarding candidate: a user id, a nickname and a list of Inventory rows.
 */
package com.jalnetia.app.model.order;

import java.util.List;

/**
 * 可转发货的人及其库存
 */
public class ShipmentDeliveryBean {
    private long userId;
    private String nickname;
    private List<Inventory> inventories;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public List<Inventory> getInventories() {
        return inventories;
    }

    /**
     * Each row pairs a size string with a quantity. Unlike the specs in ChangeData, it carries no
     * spec id.
     */
    public static class Inventory {
        private String size;
        private int quantity;

        public String getSize() {
            return size;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
