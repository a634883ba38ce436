/*
 * Describes a read-only property reference named childitem whose getter signature returns an
 * OrderDetail.ItemsBean. The shared INSTANCE carries only that name and signature, and get()
 * always throws, so no value can be read through it.
 */
package com.jalnetia.app.moudle.order;

final class ChildItemProperty extends kotlin.jvm.internal.PropertyReference0 {
    public static final kotlin.reflect.KProperty INSTANCE = new ChildItemProperty();

    ChildItemProperty() {
    }

    @Override
    public String getName() {
        return "childitem";
    }

    @Override
    public String getSignature() {
        return "<get-childitem>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }
}
