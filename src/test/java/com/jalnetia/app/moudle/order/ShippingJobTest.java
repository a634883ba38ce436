/*
 * Drives the shipping screens under Robolectric against a PlatformServer that is started fresh for
 * each test, signed in as one user, and stopped after it. Each test launches or follows
 * activities, waits with Host.runUntil for loaded text, acts on views found by id or by exact
 * text, and reads toasts. It then checks both what the screens show and the records the server
 * holds. The static helpers page, view, click and clickRow walk only visible views, and
 * StockJobTest imports them.
 */
package com.jalnetia.app.moudle.order;

import static platform.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.moudle.index.IndexFunctionActivity;
import com.jalnetia.app.moudle.zxing.view.CaptureActivity;
import com.niubang.app.R;
import com.obratra.baselib.view.dialog.RejectReasonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * Ship an order and see its logistics, pay supplementary freight,
 * pickups (lading bills) and delivery bills.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingJobTest {

    /**
     * The server's collections are read with find and list to confirm what each screen sent.
     */
    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        // Every test runs as this signed-in user, so the server answers with that user's orders,
        // stock and wallet.
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    @Test
    public void shipADeliveryBillAndSeeItsLogistics() {
        Activity detail = openDeliveryBill(3001);
        click(detail, "确认发货");
        Activity ship = Host.follow(detail, 3);
        Host.runUntil(() -> Host.texts(ship).contains("订单编号: 3001"), 5);

        // With the waybill field empty, OK is refused with a toast before any request.
        ship.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入运单号", toast());
        // The scanner's camera gives no frame under the host, so the waybill is typed.
        ship.findViewById(R.id.scanning).performClick();
        // Only the intent for the scanner is checked, since no frame can be scanned here.
        assertEquals(CaptureActivity.class.getName(), shadowOf(ship).getNextStartedActivity().getComponent().getClassName());
        ((EditText) ship.findViewById(R.id.et_shippingNo)).setText("SF1001");
        ship.findViewById(R.id.rl_ems).performClick();
        // The first courier in the dialog, as the next check shows, is 顺丰速运.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("顺丰速运", ((TextView) ship.findViewById(R.id.tv_emscompany)).getText().toString());
        ship.findViewById(R.id.bt_ok).performClick();
        // The ship screen finishes only after the server accepts the shipment. The toast is read
        // after that.
        assertTrue(Host.runUntil(ship::isFinishing, 5));
        assertEquals("发货成功", toast());

        // The bill detail reloads on return and then shows the shipped status and the courier with
        // the waybill.
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("已发货"), 5));
        assertTrue(Host.texts(detail).contains("顺丰速运（单号：SF1001）"));
        detail.findViewById(R.id.rl_delivery).performClick();
        Activity info = Host.follow(detail, 3);
        assertTrue(Host.texts(info).containsAll(List.of("顺丰速运快递", "SF1001", "整箱(6瓶)", "x2", "单瓶", "x3")));
    }

    @Test
    public void shipASubordinatesOrderAndTheRestOfAPartShippedOne() {
        // As the home's 下级订单 opens the subordinates' orders (IconNavigator), on the unshipped tab
        Activity orders = Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra("type", 2).putExtra("boolean", false));
        // Tab 2 of the list is the unshipped tab, and it must hold both orders before the loop
        // starts.
        ListView unshipped = OrderJobTest.page(orders, 2);
        assertTrue(Host.runUntil(() -> unshipped.getCount() == 2, 10));
        for (long orderId : new long[]{1003, 1011}) {
            int row = 0;
            // Rows can hold items that are not OrderDetail, so the scan skips them until it
            // reaches the order with the wanted id. The order must be on the tab.
            while (!(unshipped.getItemAtPosition(row) instanceof OrderDetail) || ((OrderDetail) unshipped.getItemAtPosition(row)).getOrderId() != orderId) {
                row++;
            }
            unshipped.performItemClick(null, row, row);
            Activity detail = Host.follow(orders, 3);
            // Order 1003 is shipped from tv_delivery. Order 1011, which is already partly shipped,
            // is shipped from again_ship.
            View ship = detail.findViewById(orderId == 1003 ? R.id.tv_delivery : R.id.again_ship);
            assertTrue(Host.runUntil(() -> ship.getVisibility() == View.VISIBLE, 5));
            ship.performClick();
            Activity shipping = Host.follow(detail, 3);
            Host.runUntil(() -> Host.texts(shipping).contains("订单编号: " + orderId), 5);
            ((EditText) shipping.findViewById(R.id.et_shippingNo)).setText("SF" + orderId);
            shipping.findViewById(R.id.rl_ems).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            shipping.findViewById(R.id.bt_ok).performClick();
            assertTrue(Host.runUntil(shipping::isFinishing, 5));
            assertEquals("发货成功", toast());
            // The server record must show SHIPPED, and its first delivery item must carry the
            // typed waybill.
            JsonObject order = server.find("orders", "orderId", String.valueOf(orderId));
            assertEquals("SHIPPED", order.getAsJsonObject("shippingStatus").get("name").getAsString());
            assertEquals("SF" + orderId, order.getAsJsonArray("deliveryItems").get(0).getAsJsonObject().get("deliveryOrderNum").getAsString());
        }
    }

    @Test
    public void aPartShipmentCapsTheQuantityAndTurnsTheRestIntoVirtualStock() {
        Activity detail = openDeliveryBill(3001);
        click(detail, "确认发货");
        Activity ship = Host.follow(detail, 3);
        Host.runUntil(() -> Host.texts(ship).contains("订单编号: 3001"), 5);
        // The first visible text "3" is the bottle quantity field, prefilled with the line's total
        // of 3.
        EditText bottles = (EditText) view(ship, "3", 0);
        // Typing 9, which is more than the total of 3, gives a toast and puts the field back to 3.
        bottles.setText("9");
        assertEquals("不能超过当前商品总件数", toast());
        assertEquals("3", bottles.getText().toString());
        // Shipping 1 of 3 leaves 2 unshipped. That is why a result screen follows the OK instead
        // of the ship screen simply closing.
        bottles.setText("1");
        ((EditText) ship.findViewById(R.id.et_shippingNo)).setText("ZT1001");
        ship.findViewById(R.id.rl_ems).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ship.findViewById(R.id.bt_ok).performClick();

        Activity result = Host.follow(ship, 5);
        assertTrue(Host.texts(result).contains("您还剩余2件商品未发货，请选择处理方式"));
        // tv_all followed by the confirm button bt_ys turns the 2 remaining items into virtual
        // stock. The server then marks the order SHIPPED with companyCode toUnitedInventory.
        result.findViewById(R.id.tv_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(result::isFinishing, 5));
        assertEquals("转虚拟库存成功", toast());
        JsonObject order = server.find("orders", "orderId", "3001");
        assertEquals("SHIPPED", order.getAsJsonObject("shippingStatus").get("name").getAsString());
        assertEquals("toUnitedInventory", order.getAsJsonArray("deliveryItems").get(0).getAsJsonObject().get("companyCode").getAsString());
    }

    @Test
    public void supplementaryFreightStaysUnpaidWithoutWeChatAndIsPaidFromTheBalance() {
        Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShipmentDetailActivity.class).putExtra("value", 3003L));
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("提货单号: 3003"), 5));
        click(detail, "补运费");
        Activity freight = Host.follow(detail, 3);
        Host.runUntil(() -> Host.texts(freight).contains("微信支付"), 5);

        // An empty amount is refused before a charge is created.
        freight.findViewById(R.id.bt_pay).performClick();
        assertEquals("请填写补充金额", toast());
        ((EditText) freight.findViewById(R.id.et_account)).setText("5");
        clickRow(view(freight, "微信支付", 0));
        freight.findViewById(R.id.bt_pay).performClick();
        // WeChat is not installed under the host, so paying gives a toast and the screen stays
        // open. The freight charge has still been created on the server as UNPAID.
        assertTrue(Host.runUntil(() -> "请安装微信！".equals(toast()), 5));
        assertFalse(freight.isFinishing());
        JsonObject charge = server.list("freightOrders").get(0).getAsJsonObject();
        assertEquals(3003, charge.get("forOrderId").getAsLong());
        // 5 is stored as 50000, which is 10000 units per unit typed. 8.5 later gives 85000.
        assertEquals(50000, charge.get("orderAmount").getAsLong());
        assertEquals("UNPAID", charge.getAsJsonObject("paymentStatus").get("name").getAsString());
        ((EditText) freight.findViewById(R.id.et_account)).setText("1.13"); // 11299.99... before rounding
        freight.findViewById(R.id.bt_pay).performClick();
        assertTrue(Host.runUntil(() -> server.list("freightOrders").size() == 2, 5));
        // 1.13 is stored as 11300, so the conversion rounds instead of truncating.
        assertEquals(11300, server.list("freightOrders").get(1).getAsJsonObject().get("orderAmount").getAsLong());

        ((EditText) freight.findViewById(R.id.et_account)).setText("8.5");
        clickRow(view(freight, "余额支付", 0));
        freight.findViewById(R.id.bt_pay).performClick();
        ((TextView) Host.follow(freight, 3).findViewById(R.id.pswView)).setText("123456");
        assertTrue(Host.runUntil(freight::isFinishing, 5));
        assertEquals("支付成功", toast());
        // The balance starts at 1500000 units and is reduced by exactly the 85000 charged for 8.5.
        assertEquals(1500000 - 85000, server.find("wallets", "userId", "1").get("withdrawBalance").getAsLong());
        charge = server.list("freightOrders").get(2).getAsJsonObject();
        assertEquals(85000, charge.get("orderAmount").getAsLong());
        assertEquals("PAID", charge.getAsJsonObject("paymentStatus").get("name").getAsString());
    }

    @Test
    public void pickupsFromTheFunctionsAndCancelALadingBill() {
        Activity functions = Host.launch(new Intent(RuntimeEnvironment.getApplication(), IndexFunctionActivity.class));
        clickRow(view(functions, "我的提货", 0));
        Activity shipment = Host.follow(functions, 3);
        // Tab 0 of the pickups lists lading bills, and the shipped ones show 已发货.
        assertTrue(Host.runUntil(() -> page(shipment, 0).contains("薰衣草精油"), 5));
        assertTrue(page(shipment, 0).contains("已发货"));

        clickRow(view(shipment, "玫瑰精油", 0));
        Activity detail = Host.follow(shipment, 3);
        assertTrue(Host.runUntil(() -> Host.texts(detail).contains("提货单号: 3003"), 5));
        click(detail, "取消订单");
        // Dismissing the confirm dialog with bt_no sends nothing, so order status code 110 is
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no).performClick();
        assertEquals(110, orderStatus(3003));
        click(detail, "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(detail::isFinishing, 5));
        assertEquals("取消成功", toast());

        clickRow(view(shipment, "玫瑰精油", 0));
        Activity again = Host.follow(shipment, 3);
        // After cancelling, the bill shows 待发货(取消提货中) and no longer offers 取消订单.
        assertTrue(Host.runUntil(() -> Host.texts(again).contains("待发货(取消提货中)"), 5));
        assertFalse(Host.texts(again).contains("取消订单"));
    }

    @Test
    public void theStoragePageCallsBackAndTheListsReload() {
        Host.main();
        Activity shipment = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShipmentActivity.class).putExtra("value", "LADING_BILL"));
        assertTrue(Host.runUntil(() -> page(shipment, 0).contains("薰衣草精油"), 5));
        shipment.findViewById(R.id.df_towithdraw).performClick();
        Activity web = Host.follow(shipment, 3);
        WebView page = web.findViewById(R.id.webView);
        // The storage page loads with the session token in its URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://h5.example.com/storage?token="));

        // Moving order 3004 to user 2 on the server means the next reload of the list must drop
        // 薰衣草精油, which shows that the list reloaded after the callback.
        server.find("orders", "orderId", "3004").addProperty("userId", 2);
        ((ShipmentWebView.WebJsBridge) shadowOf(page).getJavascriptInterface("ncp")).callOnJs2("{}");
        assertTrue(web.isFinishing());
        assertTrue(Host.runUntil(() -> !page(shipment, 0).contains("薰衣草精油"), 5));
    }

    @Test
    public void auditACancelledDeliveryBill() {
        Activity delivery = openDeliveryBills();
        click(delivery, "审核");
        Activity audit = Host.follow(delivery, 3);
        Host.runUntil(() -> Host.texts(audit).contains("发货单号: 3002"), 5);
        // The audit screen names the applicant together with the applicant's rank text.
        assertTrue(Host.texts(audit).contains("李四(二级代理)"));

        click(audit, "驳回");
        RejectReasonDialog reject = (RejectReasonDialog) ShadowDialog.getLatestDialog();
        // Rejecting with an empty reason is refused with a toast, and the dialog stays open.
        reject.findViewById(R.id.bt_ys).performClick();
        assertEquals("拒绝原因不能为空", toast());
        reject.getReasonEditText().setText("货已打包");
        reject.findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(audit::isFinishing, 5));
        assertEquals("审核提交成功", toast());
        // After the rejection the bill's order status code becomes 160, and the list drops its 审核
        // button.
        assertEquals(160, orderStatus(3002));
        assertTrue(Host.runUntil(() -> !page(delivery, 0).contains("审核"), 5));
    }

    @Test
    public void aDeliveryBillForwardedToASuperiorMovesToTheForwardedTab() {
        Activity delivery = openDeliveryBills();
        click(delivery, "转上级发货");
        Activity up = Host.follow(delivery, 3);
        Host.runUntil(() -> Host.texts(up).contains("王五"), 5);
        // The forward screen shows the superior's warehouse and its virtual stock per spec.
        assertTrue(Host.texts(up).containsAll(List.of("总部仓库", "虚拟库存：3", "虚拟库存：6")));
        click(up, "确认转发");
        assertTrue(Host.runUntil(up::isFinishing, 5));

        JsonObject order = server.find("orders", "orderId", "3001");
        assertEquals(21, order.get("deliveryBy").getAsLong());
        // The bill leaves tab 1. Tab 3 is selected before it is read so that its page view exists,
        // because page returns an empty list for a tab without a view.
        assertTrue(Host.runUntil(() -> !page(delivery, 1).contains("共5件商品"), 5));
        ((ViewPager) delivery.findViewById(R.id.viewpager)).setCurrentItem(3);
        assertTrue(Host.runUntil(() -> page(delivery, 3).contains("共5件商品"), 5));
    }

    /**
     * The bill id goes in the "value" extra. The wait's result is ignored, so a bill that never
     * loads shows up in the caller's next check.
     */
    private Activity openDeliveryBill(long orderId) {
        // As the delivery-bill list opens a bill (ActivityNavigator.navigateWithId)
        Activity detail = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DeliverydetailActivity.class).putExtra("value", orderId));
        Host.runUntil(() -> Host.texts(detail).contains("确认发货"), 5);
        return detail;
    }

    private Activity openDeliveryBills() {
        // As the functions' "我的提货" opens the pickups (IconNavigator), then its delivery button
        Activity shipment = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ShipmentActivity.class).putExtra("value", "LADING_BILL"));
        // df_todelivery on the pickups screen opens the delivery-bill list, which is ready once a
        // bill showing 共1件商品 appears.
        shipment.findViewById(R.id.df_todelivery).performClick();
        Activity delivery = Host.follow(shipment, 3);
        Host.runUntil(() -> Host.texts(delivery).contains("共1件商品"), 5);
        return delivery;
    }

    private int orderStatus(long orderId) {
        // Reads the numeric code of the order's orderStatus as the server holds it.
        return server.find("orders", "orderId", String.valueOf(orderId)).getAsJsonObject("orderStatus").get("code").getAsInt();
    }

    /** The texts of one tab's page. */
    static List<String> page(Activity activity, int tab) {
        // The pager's adapter must be an OrderPagerAdapter. A tab whose fragment has no view yet
        // gives an empty list rather than an error.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View page = ((OrderPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        List<String> texts = new ArrayList<>();
        if (page != null) {
            collectTexts(page, texts);
        }
        return texts;
    }

    /**
     * Adds each visible TextView's text in tree order and descends only into visible groups, so
     * anything under a hidden parent is left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the nth visible TextView, counting buttons and edit fields, whose text equals the
     * given text exactly, searching depth first over the whole window. With fewer than nth+1
     * matches, List.get throws.
     */
    static View view(Activity activity, String text, int nth) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.get(nth);
    }

    private static void collect(View view, String text, List<View> found) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    static void click(Activity activity, String text) {
        // Clicks the first visible view whose text matches exactly.
        view(activity, text, 0).performClick();
    }

    /** Taps the list or grid row that holds the view. */
    static void clickRow(View view) {
        // Climbs from the view to the row, which is the ancestor directly inside an AdapterView.
        // The view must lie inside one.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        // A row with its own click listener handles the tap itself. Otherwise the list's item
        // click runs with the row's position and id 0.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
    }
}
