package com.jalnetia.app.moudle.order;

final class ChildItemProperty extends d.a.b.f {
    public static final d.b.e INSTANCE = new ChildItemProperty();

    ChildItemProperty() {
    }

    @Override
    public String a() {
        return "childitem";
    }

    @Override
    public String b() {
        // JVM descriptor of a getter with no parameters that returns OrderDetail$ItemsBean.
        return "<get-childitem>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }
}
