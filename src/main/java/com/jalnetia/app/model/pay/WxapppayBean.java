/*
 * Getter-only holder of eight strings: the order number plus the fields of the signed app payment
 * request, timeStamp included, so no value is converted to a number.
 */
package com.jalnetia.app.model.pay;

/**
 * 微信 App 支付的下单结果: the order number and the signed request WeChat's app takes.
 */
public class WxapppayBean {
    private String outTradeNo;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    /**
     * package is a Java keyword, so the field cannot carry that name.
     */
    private String packageValue;
    private String sign;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
