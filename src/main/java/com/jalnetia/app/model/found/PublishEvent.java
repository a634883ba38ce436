/*
 * Has no fields or behaviour, so an instance signals only by its type.
 */
package com.jalnetia.app.model.found;

/**
 * 发布完毕通知
 */

public class PublishEvent {
    public PublishEvent() {
    }
}
