package com.jalnetia.app.model.pay;

/**
 * 支付结果
 */

public class PayEvent {
    private int type;
    private int requestType;
    private String meg;

    public String getMeg() {
        return meg;
    }

    public void setMeg(String meg) {
        this.meg = meg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    /**
     * The field is an int, but it is returned as a long. The value widens without loss.
     */
    public long getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {

        this.requestType = requestType;
    }

    /**
     * Constructors that omit requestType leave it at 0, and those that omit meg leave it null.
     */
    public PayEvent(int type, String meg) {
        this.type = type;
        this.meg = meg;
    }

    public PayEvent(int type, int requestType, String meg) {
        this.type = type;
        this.requestType = requestType;
        this.meg = meg;
    }

    public PayEvent(int type) {
        this.type = type;
    }

    public PayEvent(int type, int requestType) {
        this.type = type;
        this.requestType = requestType;
    }
}
