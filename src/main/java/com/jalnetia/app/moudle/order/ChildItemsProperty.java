/*
 * Describes a read-only property reference named childitems whose getter signature returns a
 * single OrderDetail.ItemsBean. The shared INSTANCE carries only that name and signature, and
 * get() always throws, so no value can be read through it.
 */
package com.jalnetia.app.moudle.order;

final class ChildItemsProperty extends kotlin.jvm.internal.PropertyReference0 {
    public static final kotlin.reflect.KProperty INSTANCE = new ChildItemsProperty();

    ChildItemsProperty() {
    }

    @Override
    public String getName() {
        return "childitems";
    }

    @Override
    public String getSignature() {
        return "<get-childitems>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }
}
