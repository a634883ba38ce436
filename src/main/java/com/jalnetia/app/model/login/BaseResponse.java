package com.jalnetia.app.model.login;

import java.io.Serializable;

/**
 * The platform's reply envelope: a code ("200" when the call succeeded) and a message.
 */
public class BaseResponse implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return "200".equals(code);
    }
}
