/*
 * Carries no fields; only its type distinguishes an instance.
 */
package com.jalnetia.app.model.order;

public class UpdateEvent {
    public UpdateEvent() {
    }
}
