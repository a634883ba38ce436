package com.jalnetia.app.model;

import com.jalnetia.app.model.login.BaseResponse;

/**
 * The envelope with its payload.
 */
public class SuperRequest<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    /**
     * Succeeded and carries a payload.
     */
    public boolean isOks() {
        return isOk() && data != null;
    }
}
