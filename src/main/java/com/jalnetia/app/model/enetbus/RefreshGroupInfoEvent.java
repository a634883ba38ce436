/*
 * Holds no state, so only the instance's type conveys anything.
 */
package com.jalnetia.app.model.enetbus;

/**
 * summary: 刷新群主信息
 */

public class RefreshGroupInfoEvent {
    public RefreshGroupInfoEvent() {

    }
}
