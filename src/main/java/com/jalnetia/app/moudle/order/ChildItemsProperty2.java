/*
 * Describes a read-only, receiver-less property named "childitems" to Kotlin reflection through
 * the shared INSTANCE, giving its name and JVM getter signature; reading its value is refused and
 * always throws.
 */
package com.jalnetia.app.moudle.order;

// Property reference to the childitems getter returning OrderDetail.ItemsBean
final class ChildItemsProperty2 extends kotlin.jvm.internal.PropertyReference0 {
    public static final kotlin.reflect.KProperty INSTANCE = new ChildItemsProperty2();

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
