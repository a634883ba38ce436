/*
 * Exercises the wallet screens against a fresh PlatformServer with the seeded agent signed in. It
 * also holds the small static helpers that BankCardJobTest imports: an Intent for a screen,
 * reading or waiting for texts through Host.texts, typing, clicking by id, the title bar's right
 * button and list rows. Screens are opened with Host.launch or reached with Host.next. Texts are
 * polled with Host.runUntil because data arrives after a screen opens, and stored state is checked
 * through the server's lists. Amounts in extras and stored wallets are in ten-thousandths of a
 * yuan, as 1500000 for 150.00 shows.
 */
package com.jalnetia.app.moudle.wallet;

import static platform.Host.next;
import static platform.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnetia.app.moudle.good.PayFlow;
import com.jalnetia.app.moudle.good.PayWayChooseActivity;
import com.jalnetia.app.moudle.order.QrcodePayActivity;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * The wallet overview, recharge, withdraw with its records, and the statement, for
 * agent 张三 (balance 200.00, 150.00 withdrawable, 30.00 being withdrawn).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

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

    static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * True only when every given text is among the screen's texts; order and any extra texts do
     * not matter.
     */
    static boolean shows(Activity screen, String... texts) {
        return Host.texts(screen).containsAll(List.of(texts));
    }

    static void waitFor(Activity screen, String... texts) {
        // The failure message is the screen's current texts, so a wait that times out shows what
        // was on screen instead.
        assertTrue(Host.texts(screen).toString(), Host.runUntil(() -> shows(screen, texts), 10));
    }

    /**
     * The view must be an EditText; a view of another type throws ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The title bar's right button (its text or its image, whichever shows). */
    static void clickTitleRight(Activity screen, int titleId) {
        // The right button sits in the title view's third child, and each of that child's visible
        // children is clicked.
        ViewGroup right = (ViewGroup) ((ViewGroup) screen.findViewById(titleId)).getChildAt(2);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i).getVisibility() == View.VISIBLE) {
                right.getChildAt(i).performClick();
            }
        }
    }

    static void clickRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // Waits up to the limit for the row to be laid out without checking the result; the
        // position also serves as the row id.
        Host.runUntil(() -> list.getChildCount() > position, 5);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void theOverviewShowsBalancesIncomeAndWhatIsHeldBack() {
        Activity wallet = Host.launch(to(MyWalletActivity.class));
        waitFor(wallet, "200.00", "150.00", "30.00", "总收入", "100.00", "销售收入", "¥80.00", "推广佣金", "¥20.00");

        waitFor(Host.launch(to(WillArriveActivity.class)), "20.00", "订单号：SO20240306001", "好友：李四", "+5.00");
        waitFor(Host.launch(to(UnWithDrawActivity.class)), "50.00", "销售收入 — 待确认收货", "订单 SO20240304001");
    }

    @Test
    public void rechargeCreatesAnUnpaidOrderAndOpensThePayWays() {
        Activity recharge = Host.launch(to(RechargeActivity.class));
        waitFor(recharge, "150.00", "100元", "500元", "1000元", "100.00元");
        // Reducing from the first 100元 choice still shows quantity 1 and 100.00元, so the quantity
        // stays at one.
        click(recharge, R.id.reduction_button);
        waitFor(recharge, "1", "100.00元");

        ViewGroup grid = recharge.findViewById(R.id.qgrid);
        // The second grid choice is 500元, and adding one gives quantity 2, so 2 × 500 = 1000.00元.
        grid.getChildAt(1).performClick();
        click(recharge, R.id.add_button);
        waitFor(recharge, "2", "1000.00元");

        click(recharge, R.id.tv_recharge);
        Activity pay = next(recharge);
        assertEquals(PayWayChooseActivity.class, pay.getClass());
        // 1000.00元 travels as 10000000 in the amount extra, and the value extra names the stored
        // recharge order.
        assertEquals(10000000L, pay.getIntent().getLongExtra("amount", 0));
        JsonObject order = server.require("rechargeOrders", "orderId", pay.getIntent().getStringExtra("value"));
        assertEquals(2, order.get("quantity").getAsInt());

        ListView channels = pay.findViewById(R.id.qlv);
        Host.runUntil(() -> channels.getChildCount() > 0, 10);
        PayFlow.pay(pay, "微信扫码支付");
        assertEquals(QrcodePayActivity.class, next(pay).getClass());
        // Choosing the 微信扫码支付 pay way opens the QR screen but pays nothing, so the order stays
        // UNPAID.
        assertEquals("UNPAID", order.getAsJsonObject("paymentStatus").get("name").getAsString());
    }

    @Test
    public void withdrawLowersTheBalanceAndIsListedAsWithdrawing() {
        Activity wallet = Host.launch(to(MyWalletActivity.class));
        waitFor(wallet, "200.00");
        click(wallet, R.id.rl_withdraw);
        Activity form = next(wallet);
        waitFor(form, "招商银行（ 6789）");

        type(form, R.id.tv_payPassword, "123456");
        click(form, R.id.bt_next);
        // Only the amount is empty here, so the refusal is the amount toast.
        assertEquals("金额不能为空", toast());
        type(form, R.id.tv_cash, "50");
        click(form, R.id.bt_next);
        wallet = next(form);
        assertEquals("提现成功，两到三个工作日到账", toast());
        // Withdrawing 50 from a 200.00 balance, 150.00 withdrawable and 30.00 in progress gives
        // 150.00, 100.00 and 80.00.
        waitFor(wallet, "150.00", "100.00", "80.00");

        click(wallet, R.id.ll_withdrawing);
        // The in-progress list now holds the new 50.00 and the seeded 30.00, which make 80.00
        // together.
        waitFor(next(wallet), "80.00", "提现 — 招商银行", "+50.00", "+30.00");
        waitFor(Host.launch(to(WithDrawRecordActivity.class)), "提现记录", "50.00", "30.00", "提现到招商银行");
    }

    @Test
    public void theStatementSearchedByTypeOpensAWithdrawal() {
        Activity bills = Host.launch(to(BillActivity.class));
        waitFor(bills, "100.00", "80.00", "-30.00", "-50.00", "推广佣金", "+20.00");
        clickRow(bills, R.id.lv_bill, 3);
        waitFor(next(bills), "+20.00", "推广佣金", "5002", "玫瑰护手霜");

        clickTitleRight(bills, R.id.titleView);
        Activity search = next(bills);
        click(search, R.id.tv_inputtype);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 10);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the type dialog is 提现, as the search screen then shows.
        types.performItemClick(types.getChildAt(2), 2, 2);
        waitFor(search, "提现");
        click(search, R.id.tv_search);

        Activity found = next(search);
        waitFor(found, "0.00", "80.00", "-30.00", "-50.00");
        // 80.00 is 30.00 + 50.00, the two seeded withdrawals; the list's getCount is three, and
        // row 2 opens the 50.00 withdrawal.
        assertEquals(3, ((ListView) found.findViewById(R.id.lv_bill)).getCount());
        clickRow(found, R.id.lv_bill, 2);
        waitFor(next(found), "-50.00", "招商银行", "TX20240303001");
    }

    @Test
    public void aWithdrawalTakesAtMostTheWithdrawableBalanceAndThePayPassword() {
        // 1500000 in the value extra is 150.00 withdrawable, so 151 is refused with a toast while
        // 150 goes on.
        Activity form = Host.launch(to(WithDrwalsInActivity.class).putExtra("value", 1500000L));
        waitFor(form, "招商银行（ 6789）");
        type(form, R.id.tv_cash, "151");
        type(form, R.id.tv_payPassword, "123456");
        click(form, R.id.bt_next);
        assertEquals("可提现金额有误", toast());

        type(form, R.id.tv_cash, "150");
        type(form, R.id.tv_payPassword, "654321");
        click(form, R.id.bt_next);
        // With the wrong pay password the form enables its button again and the stored
        // withdrawable stays 1500000. The right password takes it to 0 and returns to the wallet.
        assertTrue(Host.runUntil(() -> form.findViewById(R.id.bt_next).isEnabled(), 10));
        assertEquals(1500000, server.require("wallets", "userId", "1").get("withdrawBalance").getAsLong());
        type(form, R.id.tv_payPassword, "123456");
        click(form, R.id.bt_next);
        assertEquals(MyWalletActivity.class, next(form).getClass());
        assertEquals(0, server.require("wallets", "userId", "1").get("withdrawBalance").getAsLong());
    }

    @Test
    public void aSearchFromADayWithoutEntriesShowsTheEmptyTip() {
        Activity search = Host.launch(to(BillSearchActivity.class));
        click(search, R.id.tv_startime);
        // The calendar is built after the tap, so firstOfMonth is polled before its day is
        // clicked; this wait is not asserted.
        Host.runUntil(() -> firstOfMonth(search.findViewById(R.id.calendarview)) != null, 5);
        firstOfMonth(search.findViewById(R.id.calendarview)).performClick();
        click(search, R.id.sure);
        // The chosen start date must read as a first of the month in yyyy-MM-dd form.
        assertTrue(((TextView) search.findViewById(R.id.tv_startime)).getText().toString().matches("20\\d\\d-\\d\\d-01"));
        click(search, R.id.tv_search);
        waitFor(next(search), "您还没有相关的流水");
    }

    /** A day of the calendar that can be picked, the first of its month (none since the seed's). */
    private static View firstOfMonth(View view) {
        // A CheckedTextView is taken as a calendar day and counts only when shown, enabled and
        // reading 1. Other views that are not groups give null.
        if (view instanceof CheckedTextView) {
            return view.isShown() && view.isEnabled() && ((TextView) view).getText().toString().equals("1") ? view : null;
        }
        // Searches depth first and returns the first match, so the earliest qualifying day in
        // layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View day = firstOfMonth(((ViewGroup) view).getChildAt(i));
            if (day != null) {
                return day;
            }
        }
        return null;
    }
}
