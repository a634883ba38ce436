/*
 * Checks how OrderStatusResolver turns a shipping, a payment and an order state code, each wrapped
 * in a Common, into the status text and action code shown for an order, including which state wins
 * when several apply.
 */
package com.jalnetia.app.moudle.order;

import static org.junit.Assert.assertEquals;

import com.jalnetia.app.model.user.Common;

import org.junit.Test;

/**
 * The list's and the detail's status (text and action code) from the order's shipping, payment
 * and order states.
 */
public class OrderStatusResolverTest {

    /**
     * Only the codes are set on each Common. Text and code are joined with a space so that each
     * assertion checks both at once.
     */
    private static String status(int shipping, int payment, int order) {
        OrderStatusResolver resolver = new OrderStatusResolver(new Common(shipping, null, null),
                new Common(payment, null, null), new Common(order, null, null));
        return resolver.getStatusText() + " " + resolver.getStatusCode();
    }

    @Test
    public void cancellationBeatsShippingWhichBeatsPayment() {
        // Order code 140 gives 已取消 even though the shipping code 330 shows the order as shipped.
        assertEquals("已取消 100", status(330, 220, 140));
        assertEquals("已发货 200", status(330, 210, 120));
        assertEquals("待发货 300", status(310, 220, 120));
        assertEquals("部分发货 310", status(320, 220, 120));
    }

    @Test
    public void unpaidProofPendingAndRejectedAllAwaitPayment() {
        assertEquals("待付款 400", status(310, 210, 120));
        assertEquals("待付款 400", status(310, 230, 120));
        assertEquals("待付款 400", status(320, 240, 120));
        // Payment code 250 is not one of the codes that await payment, so it falls through to 未知
        // 404.
        assertEquals("未知 404", status(310, 250, 120));
    }
}
