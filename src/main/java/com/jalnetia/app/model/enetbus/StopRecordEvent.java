/*
 * Holds no fields, so creating one passes along nothing but its type.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 语音通知
 */

public class StopRecordEvent {
    public StopRecordEvent() {
    }
}
