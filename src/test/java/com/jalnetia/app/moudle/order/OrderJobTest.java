/*
 * Covers the order screens against a platform server started before each test. Sign-in happens in
 * setup, so every test begins signed in. The qualifier gives a tall screen, which matters wherever
 * tests count laid-out rows with getChildCount. Tests reach screens either through the UI,
 * following each started activity with next, or directly through detail and subordinatesOrders,
 * which build the intents the app's lists use. Lists are read through page, which takes a tab's
 * fragment from the OrderPagerAdapter, and rows are found with rowWith and text. Several tests
 * also check the order the server stored.
 */
package com.jalnetia.app.moudle.order;

import static platform.Host.next;
import static platform.Host.text;
import static platform.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.model.order.OrderDetail;
import com.niubang.app.R;
import com.obratra.baselib.view.dialog.RejectReasonDialog;
import com.obratra.baselib.view.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import platform.Host;
import platform.PlatformServer;

/**
 * Orders listed, searched and opened; an order cancelled, deleted or
 * handed over; a payment proof uploaded or edited; a subordinate's proof audited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    @Test
    public void myOrdersOpenFromTheHomeAndASearchOpensAnOrder() {
        Activity main = next(Host.launch(Host.launcherIntent()));
        assertEquals(MainActivity.class, main.getClass());
        GridView icons = main.findViewById(R.id.grid_view_home);
        // The home's second icon must open the order list already on tab 2, the unshipped orders.
        icons.performItemClick(icons.getChildAt(1), 1, 1);
        Activity orders = next(main);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        ListView unshipped = page(orders, 2);
        // getChildCount counts rows laid out on screen, not adapter items. The tall screen gives
        // room for both rows.
        assertTrue(Host.runUntil(() -> unshipped.getChildCount() == 2, 10));
        assertNotNull(text(rowWith(unshipped, "部分发货"), "已发x1"));
        assertNotNull(text(unshipped, "待发货"));

        orders.findViewById(R.id.titleRightView).performClick();
        Activity search = next(orders);
        EditText keywords = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.lv_item);
        keywords.setText("钱七");
        assertTrue(Host.runUntil(() -> found.getChildCount() == 4, 10));
        // Clearing the keywords must empty the results at once, with no wait. Typing them again
        // must run the search again.
        keywords.setText("");
        assertEquals(0, found.getAdapter().getCount());
        keywords.setText("钱七");
        assertTrue(Host.runUntil(() -> found.getChildCount() == 4, 10));
        // The first result opens order 1008, whose detail must show its rejected proof.
        found.performItemClick(found.getChildAt(0), 0, 0);
        Activity detail = next(search);
        assertTrue(Host.runUntil(() -> text(detail, "订单编号: 1008") != null, 10));
        assertNotNull(text(detail, "凭证被驳回"));
    }

    @Test
    public void cancellingShippingCancelsTheOrder() {
        Activity detail = detail(1002);
        View cancel = detail.findViewById(R.id.tv_cancle);
        assertTrue(Host.runUntil(() -> cancel.getVisibility() == View.VISIBLE, 10));
        cancel.performClick();
        // bt_no only dismisses the confirm dialog. The second attempt, with bt_ys, cancels the
        // order and the detail closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(detail::isFinishing, 10));

        // A fresh detail for the same order reads the cancelled and refunded state as now loaded,
        // not as left on the closed screen.
        Activity again = detail(1002);
        assertTrue(Host.runUntil(() -> text(again, "已取消") != null, 10));
        assertNotNull(text(again, "(已退款)"));
    }

    @Test
    public void anUnpaidOrderIsDeletedFromTheList() {
        Activity orders = Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", 1));
        ListView unpaid = page(orders, 1);
        // Type 1 opens tab 1, the unpaid orders, which is expected to hold 7 items.
        assertTrue(Host.runUntil(() -> unpaid.getAdapter().getCount() == 7, 10));
        int at = 0;
        // Finds the adapter position of order 1001. If that order is absent, getItem runs past the
        // end and throws.
        while (((OrderDetail) unpaid.getAdapter().getItem(at)).getOrderId() != 1001) {
            at++;
        }
        // The row view is built straight from the adapter, so the order can be reached even if its
        // row isn't laid out. Its delete button must still work on this detached view.
        View row = unpaid.getAdapter().getView(at, null, unpaid);
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(() -> unpaid.getAdapter().getCount() == 6, 10));
        assertEquals("删除成功", toast());
        // find returning null shows the server no longer holds the order, not just that the list
        // dropped it.
        assertNull(server.find("orders", "orderId", "1001"));
    }

    @Test
    public void aSubordinatesOrderIsHandedOverForShipping() {
        Activity orders = subordinatesOrders();
        ListView unshipped = page(orders, 2);
        assertTrue(Host.runUntil(() -> unshipped.getChildCount() == 2, 10));
        // tv_delivery is visible on the first unshipped row before the handover and must be gone
        // after it. The server then records deliveryBy 100 on order 1003.
        assertEquals(View.VISIBLE, unshipped.getChildAt(0).findViewById(R.id.tv_delivery).getVisibility());
        unshipped.getChildAt(0).findViewById(R.id.tv_delivery_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(() -> unshipped.getChildAt(0).findViewById(R.id.tv_delivery).getVisibility() == View.GONE, 10));
        assertEquals(100, server.find("orders", "orderId", "1003").get("deliveryBy").getAsLong());
    }

    @Test
    public void aPaymentProofIsUploadedForAnOfflineOrder() {
        Activity detail = detail(1007);
        View upload = detail.findViewById(R.id.tv_check);
        assertTrue(Host.runUntil(() -> upload.getVisibility() == View.VISIBLE, 10));
        upload.performClick();
        Activity submit = next(detail);
        text(submit, "提交").performClick();
        // Submitting with no image is refused with this toast.
        assertEquals("请添加图片", toast());

        RecyclerView images = submit.findViewById(R.id.recyclerView);
        // With no images, cell 0 is the add cell. It starts the picker for a result, which is
        // captured as pick.
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        Activity grid = Host.launch(pick.intent);
        assertEquals(ImageGridActivity.class, grid.getClass());
        GridView cells = grid.findViewById(R.id.gridview);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // The request started by the grid's first cell is answered with a 20x20 bitmap under data.
        // The grid's own result is then passed back to the submit screen, chaining the two results
        // by hand.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        shadowOf(submit).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // Two items: the one picked image plus the add cell.
        assertEquals(2, images.getAdapter().getItemCount());
        ((EditText) submit.findViewById(R.id.et_description)).setText("已转账");
        text(submit, "提交").performClick();
        assertTrue(Host.runUntil(submit::isFinishing, 10));

        assertEquals("凭证提交成功，请耐心等待审核", toast());
        assertTrue(Host.runUntil(() -> detail.findViewById(R.id.pay_checking).getVisibility() == View.VISIBLE, 10));
        String proof = server.find("orders", "orderId", "1007").getAsJsonArray("paymentProofs").get(0).toString();
        // The stored proof must carry the description and an image URL on the server's upload
        // endpoint, showing that the picture was uploaded before the proof was submitted.
        assertTrue(proof, proof.contains("已转账") && proof.contains(server.url() + "/platform/attachment/upload"));
    }

    @Test
    public void aProofUnderReviewIsEditedKeepingItsPicture() {
        Activity detail = detail(1009);
        View checking = detail.findViewById(R.id.pay_checking);
        assertTrue(Host.runUntil(() -> checking.getVisibility() == View.VISIBLE, 10));
        checking.performClick();
        Activity review = next(detail);
        assertNotNull(text(review, "银行转账"));
        // 修改 opens an edit screen prefilled with the proof's memo. After submitting, both the edit
        // screen and the review screen must finish.
        text(review, "修改").performClick();
        Activity edit = next(review);
        EditText memo = edit.findViewById(R.id.et_description);
        assertEquals("银行转账", memo.getText().toString());
        memo.setText("银行转账，尾号1234");
        text(edit, "提交").performClick();
        assertTrue(Host.runUntil(edit::isFinishing, 10));

        assertTrue(review.isFinishing());
        String proof = server.find("orders", "orderId", "1009").getAsJsonArray("paymentProofs").get(0).toString();
        // The picture URL already on the proof must survive the edit unchanged next to the new
        // memo.
        assertTrue(proof, proof.contains("尾号1234") && proof.contains("https://img.example/proof-1009.png"));
    }

    @Test
    public void aRejectedProofShowsItsReasonAndIsSubmittedAgain() {
        Activity detail = detail(1008);
        View rejected = detail.findViewById(R.id.tv_reject);
        assertTrue(Host.runUntil(() -> rejected.getVisibility() == View.VISIBLE, 10));
        rejected.performClick();
        Activity reject = next(detail);
        assertNotNull(text(reject, "金额不符"));
        // Resubmitting from the rejection screen must open SubmitAuditingActivity.
        reject.findViewById(R.id.tv_submit).performClick();
        assertEquals(SubmitAuditingActivity.class, next(reject).getClass());
    }

    @Test
    public void aSubordinatesProofIsApprovedAfterAnEmptyRejection() {
        Activity orders = subordinatesOrders();
        ListView all = page(orders, 0);
        assertTrue(Host.runUntil(() -> rowWith(all, "审核凭证") != null, 10));
        text(rowWith(all, "审核凭证"), "审核凭证").performClick();
        Activity audit = next(orders);
        assertNotNull(text(audit, "已转账到对公账户"));

        text(audit, "驳回").performClick();
        RejectReasonDialog reason = (RejectReasonDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is refused with a toast. bt_no then closes the dialog
        // without rejecting, and the proof is approved instead.
        reason.findViewById(R.id.bt_ys).performClick();
        assertEquals("拒绝原因不能为空", toast());
        reason.findViewById(R.id.bt_no).performClick();
        text(audit, "审核通过").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(audit::isFinishing, 10));

        assertEquals("审核提交成功", toast());
        // After the approval, the first row of the all-orders tab must show 待发货 with a 发货 action.
        assertTrue(Host.runUntil(() -> text(all.getChildAt(0), "待发货") != null, 10));
        assertNotNull(text(all.getChildAt(0), "发货"));
    }

    @Test
    public void aRejectionCarriesItsReasonBackToTheBuyer() {
        Activity detail = detail(1010);
        View auditing = detail.findViewById(R.id.tv_auditing);
        assertTrue(Host.runUntil(() -> auditing.getVisibility() == View.VISIBLE, 10));
        auditing.performClick();
        Activity audit = next(detail);
        text(audit, "驳回").performClick();
        RejectReasonDialog reason = (RejectReasonDialog) ShadowDialog.getLatestDialog();
        // The reason is padded with spaces, but the stored reason has none, so it reaches the
        // server trimmed.
        reason.getReasonEditText().setText(" 金额不符 ");
        reason.findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(audit::isFinishing, 10));

        // tv_auditing on the detail must hide once the rejection returns. The stored order carries
        // the reason and the REJECTED status.
        assertTrue(Host.runUntil(() -> auditing.getVisibility() == View.GONE, 10));
        String order = server.find("orders", "orderId", "1010").toString();
        assertTrue(order, order.contains("\"reason\":\"金额不符\"") && order.contains("REJECTED"));
    }

    // ---- helpers ----

    /** The subordinates' orders, opened as the home's 下级订单 icon opens them. */
    private static Activity subordinatesOrders() {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra("type", 2).putExtra("boolean", false));
    }

    /** An order's detail, opened as the order list opens it. */
    private static Activity detail(long orderId) {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("value", orderId));
    }

    static ListView page(Activity orders, int index) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        Fragment fragment = ((OrderPagerAdapter) pager.getAdapter()).getItem(index);
        // getView is read with no wait, so this must be called only once the pager's fragments
        // have views; a tab without one throws NullPointerException.
        return fragment.getView().findViewById(R.id.lv_all);
    }

    private static View rowWith(ListView list, String text) {
        // Returns the first laid-out row that contains a view with exactly text, or null. Rows
        // that aren't laid out are not searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
