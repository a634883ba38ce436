package com.jalnetia.app.model.pay;

/**
 * 微信 App 支付的下单结果
 */
public class WxapppayBean {
    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
