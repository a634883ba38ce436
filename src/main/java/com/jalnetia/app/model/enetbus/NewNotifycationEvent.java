/*
 * Has no fields or logic, so an instance carries nothing but its type.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 系统通知未读状态更新
 */

public class NewNotifycationEvent {
    public NewNotifycationEvent() {
    }
}
