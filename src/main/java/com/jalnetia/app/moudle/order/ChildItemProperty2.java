/*
 * Describes a Kotlin local property named childitem for reflection: the shared INSTANCE reports
 * the property's name and a getter signature returning OrderDetail.ItemsBean, while reading the
 * value through get() always throws.
 */
package com.jalnetia.app.moudle.order;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.reflect.KProperty;

/**
 * Kotlin property reference to {@code childitem}.
 */
final class ChildItemProperty2 extends PropertyReference0 {
    public static final KProperty INSTANCE;

    ChildItemProperty2() {
    }

    static {
        INSTANCE = new ChildItemProperty2();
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
        // Callers can use only the name and signature; any attempt to read the value fails with
        // UnsupportedOperationException rather than returning null.
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }
}
