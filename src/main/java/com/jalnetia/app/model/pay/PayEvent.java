/*
 * Carries an int type, an int request type and a message; the four constructors cover each
 * combination that includes type, and the setters can change any of these values afterwards.
 */
package com.jalnetia.app.model.pay;

/**
 * 支付结果
 */

public class PayEvent {
    /**
     * Nothing restricts which int values type or requestType accept.
     */
    private int type;
    private int requestType;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    /**
     * Returns long even though the field and the setter use int, so the stored value is widened
     * and callers receive it as a long.
     */
    public long getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {

        this.requestType = requestType;
    }

    /**
     * Constructors that omit requestType leave it at 0, and those that omit message leave it null.
     */
    public PayEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public PayEvent(int type, int requestType, String message) {
        this.type = type;
        this.requestType = requestType;
        this.message = message;
    }

    public PayEvent(int type) {
        this.type = type;
    }

    public PayEvent(int type, int requestType) {
        this.type = type;
        this.requestType = requestType;
    }
}
