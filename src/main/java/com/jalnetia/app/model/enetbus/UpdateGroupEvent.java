/*
 * Empty class; an instance holds no data beyond its own type.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 刷新数据
 */

public class UpdateGroupEvent {
    public UpdateGroupEvent() {
    }
}
