/*
 * Exercises the bank-card and pay-password screens against a fresh PlatformServer. Before each
 * test the seeded agent signs in, with one card ending 6789 and pay password 123456. Screens are
 * driven with the package-private helpers of WalletJobTest, and each screen that follows is taken
 * with Host.next from the one that started it. Results are read from the screens and toasts as
 * well as from the server's stored lists and accounts. cardDetails is shared by adding a card and
 * by resetting the password, because both go through the same card form and SMS-code screen.
 */
package com.jalnetia.app.moudle.wallet;

import static platform.Host.next;
import static platform.Host.toast;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.click;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.clickRow;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.clickTitleRight;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.to;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.type;
import static com.jalnetia.app.moudle.wallet.WalletJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import android.widget.ListView;

import com.jalnetia.app.moudle.setting.ConfirmPswActivity;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platform.Host;
import platform.PlatformServer;

/**
 * Bank cards (add through the SMS code and the pay password, delete) and the pay
 * password (change, reset through a bound card), for agent 张三 (one card, pay password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        // Signing in here means every test acts as user 1 unless it signs in again, as the
        // new-pay-password test does.
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    /** Fills the card form and sends the SMS code; returns the code screen with the code typed. */
    private Activity cardDetails(Activity info, String number) {
        type(info, R.id.tv_bankName, "建设银行");
        type(info, R.id.tv_bankAccountNumber, number);
        type(info, R.id.tv_bankAccountName, "张三");
        type(info, R.id.tv_cellphone, "13800000001");
        click(info, R.id.bt_next);
        Activity verify = next(info);
        // The code is read before the send tap so that the wait below can tell a new code from the
        // old one.
        String before = server.smsCode("13800000001");
        click(verify, R.id.tv_verification);
        // The != compares references, not text: the wait ends once smsCode returns any object
        // other than the one read before the tap.
        assertTrue(Host.runUntil(() -> server.smsCode("13800000001") != before, 10));
        type(verify, R.id.et_verification, server.smsCode("13800000001"));
        return verify;
    }

    @Test
    public void addACardWithTheSmsCodeAndThePayPassword() {
        // The list is built with a controller rather than Host.launch so that the test can pause
        // and resume it later.
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        Activity cards = controller.get();
        waitFor(cards, "招商银行", "6789");

        clickTitleRight(cards, R.id.titleView);
        Activity info = next(cards);
        // An empty form is refused with the bank-name toast and stays open, so cardDetails can
        // fill the same screen.
        click(info, R.id.bt_next);
        assertEquals("银行不能为空", toast());
        Activity verify = cardDetails(info, "6217000011112222333");
        click(verify, R.id.bt_ok);
        Activity password = next(verify);
        assertEquals(CheckPswActivity.class, password.getClass());
        type(password, R.id.pswView, "123456");
        // The verify screen finishing marks the end of the add; by then the info screen must be
        // finishing too.
        assertTrue(Host.runUntil(verify::isFinishing, 10));
        assertEquals("添加成功", toast());
        assertTrue(info.isFinishing());

        // After a pause and resume, the list must show the new card after the seeded one, with
        // tail 2333 taken from 6217000011112222333.
        controller.pause().resume();
        waitFor(cards, "招商银行", "6789", "建设银行", "2333");
    }

    @Test
    public void deletingACardTakesThePayPassword() {
        Activity cards = Host.launch(to(BankCardActivity.class));
        clickRow(cards, R.id.lv_bankcard, 0);
        Activity card = next(cards);
        waitFor(card, "招商银行", "(尾号6789)");
        clickTitleRight(card, R.id.titleView);
        click(card, R.id.delete_tv);

        Activity password = next(card);
        waitFor(password, "删除尾号6789的银行卡");
        // A wrong password comes first. Once the request's dialog is gone, the server must still
        // hold the card and the password screen must still be open.
        type(password, R.id.pswView, "654321");
        assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
        assertTrue(server.list("bankCards").size() == 1 && !password.isFinishing());
        type(password, R.id.pswView, "123456");
        assertTrue(Host.runUntil(password::isFinishing, 10));
        assertEquals("删除银行卡成功", toast());
        assertTrue(card.isFinishing());
        assertEquals(0, server.list("bankCards").size());
    }

    @Test
    public void aCardNumberThatMayBeWrongGoesOnOnlyWhenConfirmed() {
        Activity info = Host.launch(to(BankInfoActivity.class));
        type(info, R.id.tv_bankName, "建设银行");
        // The eight-digit number makes next ask in an IosAlertDialog whether to bind anyway; its
        // yes button goes on to the code screen.
        type(info, R.id.tv_bankAccountNumber, "62170000");
        type(info, R.id.tv_bankAccountName, "张三");
        type(info, R.id.tv_cellphone, "13800000001");
        click(info, R.id.bt_next);
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof IosAlertDialog, 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("银行卡号可能不正确,是否绑定?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.bt_ys).performClick();
        assertEquals(BankVerifyCodeActivity.class, next(info).getClass());
    }

    @Test
    public void aWrongPayPasswordIsClearedForAnotherTry() {
        // With type 1 as the extra, a wrong six-digit entry must empty the box and leave the
        // screen open for another try.
        Activity check = Host.launch(to(CheckPswActivity.class).putExtra("type", 1));
        EditText box = check.findViewById(R.id.pswView);
        box.setText("000000");
        assertTrue(Host.runUntil(() -> box.length() == 0, 10));
        assertFalse(check.isFinishing());
    }

    @Test
    public void aNewPayPasswordIsTypedTwiceWithSixDigits() {
        // Signs in as another account, user 2 on the server, which this test gives a new pay
        // password.
        Host.signIn("13800000002", "123456");
        Activity screen = Host.launch(to(NewPayPswActivity.class));
        type(screen, R.id.et_paw, "246810");
        type(screen, R.id.et_confirmpaw, "246811");
        click(screen, R.id.tv_next);
        // Mismatched six-digit entries give the mismatch toast and matching five-digit ones give
        // the length toast, so each check is met on its own.
        assertEquals("两次密码不一致", toast());
        type(screen, R.id.et_paw, "24681");
        type(screen, R.id.et_confirmpaw, "24681");
        click(screen, R.id.tv_next);
        assertEquals("密码必须是6位", toast());
        type(screen, R.id.et_paw, "246810");
        type(screen, R.id.et_confirmpaw, "246810");
        click(screen, R.id.tv_next);
        // The account is fetched once and then polled. This works because require returns the
        // stored object that the routes change in place, as AccountRoutes' resetPassword does.
        JsonObject account = server.require("accounts", "userId", "2");
        assertTrue(Host.runUntil(() -> account.has("payPassword") && account.get("paypwdSet").getAsBoolean(), 10));
        assertEquals("246810", account.get("payPassword").getAsString());
    }

    @Test
    public void changeThePayPassword() {
        Activity wallet = Host.launch(to(MyWalletActivity.class));
        clickTitleRight(wallet, R.id.headview);
        Activity settings = next(wallet);
        click(settings, R.id.rl_modifypaw);
        Activity confirm = next(settings);
        // The same ConfirmPsw screen first asks for the old password and, once that is accepted,
        // for the new one with a 完成 button.
        waitFor(confirm, "请输入旧支付密码");

        // Five digits are refused with the length toast.
        type(confirm, R.id.et_input, "12345");
        click(confirm, R.id.tv_next);
        assertEquals("密码必须是6位", toast());
        type(confirm, R.id.et_input, "123456");
        click(confirm, R.id.tv_next);
        waitFor(confirm, "请输入新支付密码", "完成");
        type(confirm, R.id.et_input, "654321");
        click(confirm, R.id.tv_next);
        assertTrue(Host.runUntil(confirm::isFinishing, 10));
        assertEquals("修改密码成功", toast());
        assertEquals("654321", server.require("accounts", "userId", "1").get("payPassword").getAsString());
    }

    @Test
    public void resetThePayPasswordThroughTheBoundCard() {
        Activity settings = Host.launch(to(WalletSettingActivity.class));
        click(settings, R.id.rl_forgetpaw);
        Activity cards = next(settings);
        clickRow(cards, R.id.lv_bankcard, 0);
        Activity info = next(cards);

        // The first number does not end in the bound card's 6789, and the reset is refused with
        // the 重置密码校验信息失败 toast. The same info screen is then filled again with 6225880112346789.
        Activity verify = cardDetails(info, "6225880112340000");
        click(verify, R.id.bt_ok);
        assertTrue(Host.runUntil(() -> "重置密码校验信息失败".equals(toast()), 10));
        verify = cardDetails(info, "6225880112346789");
        click(verify, R.id.bt_ok);
        Activity confirm = next(verify);
        assertEquals(ConfirmPswActivity.class, confirm.getClass());
        waitFor(confirm, "请输入新的支付密码");
        type(confirm, R.id.et_input, "111222");
        click(confirm, R.id.tv_next);
        // After the new password is set, the app returns to the settings screen rather than just
        // closing this one.
        assertEquals(WalletSettingActivity.class, next(confirm).getClass());
        assertEquals("重置密码成功", toast());
        assertEquals("111222", server.require("accounts", "userId", "1").get("payPassword").getAsString());
    }
}
