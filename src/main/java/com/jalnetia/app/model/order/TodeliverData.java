package com.jalnetia.app.model.order;

/**
 * One subordinate's stock of a product that waits for delivery: who holds it, the spec and the
 * quantity.
 */
public class TodeliverData {
    private String nickname;
    private String size;
    private int quantity;

    public String getNickname() {
        return nickname;
    }

    public String getSize() {
        return size;
    }

    public int getQuantity() {
        return quantity;
    }
}
