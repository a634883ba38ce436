/*
 * Carries one scanned code string, which the only constructor requires and the setter can replace;
 * nothing checks it for null or format.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 二维码扫描身份信息商品信息
 */

public class EventBusScanning {

    private String scanningCode;

    public EventBusScanning(String scanningCode) {
        this.scanningCode = scanningCode;
    }

    public String getScanningCode() {
        return scanningCode;
    }

    public void setScanningCode(String scanningCode) {
        this.scanningCode = scanningCode;
    }
}
