/*
 * Carries no data; the empty constructor makes an instance whose type is its only content.
 */
package com.jalnetia.app.model.index;

/**
 * 描述:更新最新的头像和账户余额
 */
public class UpdateIndexBus {
    public UpdateIndexBus() {
    }
}
