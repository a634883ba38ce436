/*
 * Stateless type with an empty constructor; only its type carries meaning.
 */
package com.jalnetia.app.model.enetbus;

/**
 * summary: 注册完成
 */

public class RegisterFinishEvent {
    public RegisterFinishEvent() {
    }
}
