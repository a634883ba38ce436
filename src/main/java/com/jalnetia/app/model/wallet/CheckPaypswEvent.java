/*
 * Holds one int fixed by the constructor, with no setter to change it.
 */
package com.jalnetia.app.model.wallet;

/**
 * 支付密码校验结果，type 为校验时带入的支付方式
 */
public class CheckPaypswEvent {
    private int type;

    public CheckPaypswEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
