/*
 * Derives one display status, as text or as a number, from three code-carrying states. The checks
 * run in a fixed priority: cancel code 140 first, then order code 330, then order 310 or 320 each
 * with pay 220, then pay 210, 230 or 240, with a fallback otherwise.
 */
package com.jalnetia.app.moudle.order;

import com.jalnetia.app.model.user.Common;

public class OrderStatusResolver {
    private Common orderState, payState, cancelState;

    public OrderStatusResolver(Common orderState, Common payState, Common cancelState) {
        this.orderState = orderState;
        this.payState = payState;
        this.cancelState = cancelState;
    }

    public String getStatusText() {
        // Cancellation wins over everything else: cancel 140 together with order 330 still yields
        // the cancelled text.
        return cancelState.getCode() == 140 ? "已取消" :
                orderState.getCode() == 330 ? "已发货" :
                        orderState.getCode() == 310 && payState.getCode() == 220 ? "待发货" :
                                orderState.getCode() == 320 && payState.getCode() == 220 ? "部分发货" :
                                        payState.getCode() == 210 || payState.getCode() == 230 || payState.getCode() == 240 ? "待付款" : "未知";
    }

    public int getStatusCode() {
        // Uses the same checks in the same order as getStatusText, so cancel 140 gives 100 and an
        // unmatched combination gives 404.
        return cancelState.getCode() == 140 ? 100 :
                orderState.getCode() == 330 ? 200 :
                        orderState.getCode() == 310 && payState.getCode() == 220 ? 300 :
                                orderState.getCode() == 320 && payState.getCode() == 220 ? 310 :
                                        payState.getCode() == 210 || payState.getCode() == 230 || payState.getCode() == 240 ? 400 : 404;
    }
}
