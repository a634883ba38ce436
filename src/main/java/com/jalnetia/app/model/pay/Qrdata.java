/*
 * A single string field with one getter and no setter.
 */
package com.jalnetia.app.model.pay;

/**
 * 微信扫码支付的二维码地址
 */
public class Qrdata {
    private String codeurl;

    public String getCodeurl() {
        return codeurl;
    }
}
