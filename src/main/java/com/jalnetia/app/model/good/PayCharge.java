/*
 * Read-only holder for the single param string. It has no setter.
 */
package com.jalnetia.app.model.good;

/**
 * 支付宝的签名订单串
 */
public class PayCharge {
    private String param;

    public String getParam() {
        return param;
    }
}
