/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 确认身份信息
 *
 */

public class EventBusConfirm {
    public EventBusConfirm() {
    }
}
