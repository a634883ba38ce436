package com.jalnetia.app.moudle.order;

import d.a.b.f;
import d.b.e;

/**
 * Kotlin property reference to {@code childitem}.
 */
final class ChildItemProperty2 extends f {
    /**
     * The single shared instance, created once in the static initializer.
     */
    public static final e INSTANCE;

    ChildItemProperty2() {
    }

    static {
        INSTANCE = new ChildItemProperty2();
    }

    @Override
    public String a() {
        return "childitem";
    }

    @Override
    public String b() {
        // Getter signature of childitem, returning OrderDetail$ItemsBean.
        return "<get-childitem>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }
}
