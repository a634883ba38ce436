package com.jalnetia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.moudle.order.EditAuditingActivity;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * An offline registrant follows the registration order and its audit.
 */
@RunWith(RobolectricTestRunner.class)
public class OffRegisterJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    /** Signs 李四 in and starts the app, which shows the order card. */
    private Activity openRegistration() {
        Host.signIn("13800000002", "123456");
        Activity off = Host.follow(Host.launch(Host.launcherIntent()), 8);
        Host.runUntil(() -> off.findViewById(R.id.item_order).getVisibility() == View.VISIBLE, 5);
        return off;
    }

    private void setOrder(String field, String json) {
        server.find("orders", "orderId", "2002").add(field, new JsonParser().parse(json));
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void theRegistrantSeesTheOrderDeletesItAndListsTheCancelledOnes() {
        Activity off = openRegistration();
        List<String> texts = Host.texts(off);
        assertTrue(texts.toString(), texts.containsAll(List.of("待付款", "已提交订单，待上传凭证", "入驻礼包", "上传凭证")));

        off.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否");
        Host.runUntil(() -> false, 1);
        assertNotNull(server.find("orders", "orderId", "2002"));
        off.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Host.runUntil(() -> server.find("orders", "orderId", "2002") == null
                && off.findViewById(R.id.item_order).getVisibility() == View.GONE, 5);
        assertNull(server.find("orders", "orderId", "2002"));
        Host.runUntil(() -> false, 2); // the reloaded list holds no other sale order
        assertEquals(View.GONE, off.findViewById(R.id.item_order).getVisibility());

        clickText(off.getWindow().getDecorView(), "已取消订单");
        Activity cancelled = Host.follow(off, 3);
        Host.runUntil(() -> Host.texts(cancelled).contains("体验装"), 5);
        assertTrue(Host.texts(cancelled).contains("已取消"));
    }

    @Test
    public void theOrderCardOpensTheDetailWhoseDeleteDeletes() {
        Activity off = openRegistration();
        off.findViewById(R.id.item_order).performClick();
        Activity detail = Host.next(off);
        assertTrue(Host.runUntil(() -> detail.findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE, 5));
        assertEquals("张三(一级代理)", ((TextView) detail.findViewById(R.id.saler_name)).getText().toString());
        detail.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick(); // 确认
        assertTrue(Host.runUntil(detail::isFinishing, 5));
        assertNull(server.find("orders", "orderId", "2002"));
    }

    @Test
    public void aProofUnderReviewOpensTheFetchedOrder() {
        setOrder("paymentStatus", "{\"code\":230,\"name\":\"CONFIRMING\",\"text\":\"待确认\"}");
        Activity off = openRegistration();
        assertTrue(Host.texts(off).contains("用户信息审核中"));
        off.findViewById(R.id.pay_checking).performClick();
        Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = shadowOf(off).getNextStartedActivity()) != null, 5);
        assertEquals(EditAuditingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2002, ((OrderDetail) next[0].getSerializableExtra("map")).getOrderId());
    }

    @Test
    public void anApprovedRegistrantEntersTheShop() {
        setOrder("shippingStatus", "{\"code\":330,\"name\":\"SHIPPED\",\"text\":\"已发货\"}");
        server.find("agentAudits", "userId", "2").addProperty("auditStatus", "APPROVED");
        Activity off = openRegistration();
        Host.runUntil(() -> off.findViewById(R.id.tv_bt).getVisibility() == View.VISIBLE, 5);
        assertTrue(Host.texts(off).contains("凭证审核通过"));
        off.findViewById(R.id.tv_bt).performClick();
        assertEquals(MainActivity.class, Host.follow(off, 8).getClass());
    }
}
