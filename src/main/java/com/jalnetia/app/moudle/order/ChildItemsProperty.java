package com.jalnetia.app.moudle.order;

final class ChildItemsProperty extends d.a.b.f {
    public static final d.b.e INSTANCE = new ChildItemsProperty();

    ChildItemsProperty() {
    }

    @Override
    public String a() {
        return "childitems";
    }

    @Override
    public String b() {
        // JVM descriptor of a getter with no parameters that returns OrderDetail$ItemsBean.
        return "<get-childitems>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }
}
