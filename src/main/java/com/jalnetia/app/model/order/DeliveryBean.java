/*
 * Serializable single tracking entry holding text and a time that is already formatted as a
 * string.
 */
package com.jalnetia.app.model.order;

import java.io.Serializable;

/**
 * 一条物流跟踪：context 为内容，ftime 为时间文字
 */
public class DeliveryBean implements Serializable {
    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }
}
