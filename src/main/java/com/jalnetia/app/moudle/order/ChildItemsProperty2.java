package com.jalnetia.app.moudle.order;

// Property reference to the childitems getter returning OrderDetail.ItemsBean
final class ChildItemsProperty2 extends d.a.b.f {
    public static final d.b.e INSTANCE = new ChildItemsProperty2();

    @Override
    public String a() {
        return "childitems";
    }

    @Override
    public String b() {
        return "<get-childitems>()Lcom/jalnetia/app/model/order/OrderDetail$ItemsBean;";
    }
}
