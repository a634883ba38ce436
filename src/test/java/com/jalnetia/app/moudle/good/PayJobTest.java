/*
 * Pays for orders from the purchase page, BuyWebView, against a fresh PlatformServer with the
 * first account signed in before every test. Each payment test calls the page's JavaScript bridge
 * through PayFlow to open the pay panel and picks a channel by its shown name. It then checks the
 * next screen, the toast, and the order's payment fields as stored on the server. The last tests
 * cover which URLs the page follows, that a bridge call starts no payment once the page has left
 * its own host, and that a low balance is refused before the password screen.
 */
package com.jalnetia.app.moudle.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnetia.app.moudle.order.QrcodePayActivity;
import com.jalnetia.app.moudle.wallet.CheckPswActivity;
import com.jalnetia.app.util.StorageUtils;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import platform.Host;
import platform.PlatformServer;

/**
 * Pay for an order from the purchase page; then the other channels' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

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

    private Activity purchasePage() {
        // Every test opens the same sale URL, and its host is the one that later navigations are
        // compared against.
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), BuyWebView.class)
                .putExtra("value", "https://h5.example.com/sale?productId=11"));
    }

    private JsonObject order(String id) {
        // The order is looked up in the server's stored orders by orderId.
        return server.require("orders", "orderId", id);
    }

    @Test
    public void payByBalanceWithThePayPassword() {
        Activity page = purchasePage();
        // The bridge receives the order id and the amount as strings, here order 9001 for 99.
        Activity pay = PayFlow.payFromPage(page, "9001", "99");
        PayFlow.pay(pay, "余额支付");
        Activity password = PayFlow.next(pay);
        assertEquals(CheckPswActivity.class, password.getClass());
        TextView digits = password.findViewById(R.id.pswView);
        digits.setText("000000"); // wrong
        // A wrong password clears the field, and the password screen stays open for another try.
        Host.runUntil(() -> digits.length() == 0, 5);
        assertFalse(password.isFinishing());

        digits.setText("123456");
        // The right password closes the whole chain of screens, up to and including the purchase
        // page.
        Host.runUntil(page::isFinishing, 5);
        assertEquals("支付成功", Host.toast());
        assertTrue(password.isFinishing() && pay.isFinishing());
        assertEquals("PAID", order("9001").getAsJsonObject("paymentStatus").get("name").getAsString());
        // A new purchase page with a second, larger order (9002, 1200) opens a pay panel that must
        // show the text (¥51.00).
        assertTrue(Host.texts(PayFlow.payFromPage(purchasePage(), "9002", "1200")).contains("(¥51.00)"));
    }

    @Test
    public void offlinePaymentIsSubmittedAndWaitsForTheSeller() {
        Activity page = purchasePage();
        Activity pay = PayFlow.payFromPage(page, "9001", "99");
        PayFlow.pay(pay, "线下支付");
        Activity submitted = PayFlow.next(pay);
        assertEquals(OfflinePAySuccessActivity.class, submitted.getClass());
        assertTrue(Host.texts(submitted).contains("上传凭证"));
        assertEquals("提交订单成功", Host.toast());
        // An offline payment records the payment type as offline but leaves the status UNPAID, to
        // be settled later.
        assertEquals("offline", order("9001").getAsJsonObject("paymentType").get("name").getAsString());
        assertEquals("UNPAID", order("9001").getAsJsonObject("paymentStatus").get("name").getAsString());
    }

    @Test
    public void weChatQrPaymentShowsTheCodeAndStaysUnpaid() {
        Activity page = purchasePage();
        Activity pay = PayFlow.payFromPage(page, "9001", "99");
        PayFlow.pay(pay, "微信扫码支付");
        assertEquals(QrcodePayActivity.class, PayFlow.next(pay).getClass());
        // The QR code for the payment is saved as qr_pay.jpg in the storage directory and must be
        // non-empty.
        assertTrue(new File(StorageUtils.getStorageDir(), "qr_pay.jpg").length() > 0);
        assertEquals("二维码生成成功", Host.toast());
        assertEquals("UNPAID", order("9001").getAsJsonObject("paymentStatus").get("name").getAsString());
    }

    @Test
    public void anAlipayPaymentThatIsNotCompletedIsReportedAsFailed() {
        Activity pay = PayFlow.payFromPage(purchasePage(), "9001", "99");
        PayFlow.pay(pay, "支付宝");
        // The panel closes, within up to 10 seconds, when the payment does not complete.
        assertTrue(Host.runUntil(pay::isFinishing, 10));
        assertEquals("支付失败", Host.toast());
        assertEquals("UNPAID", order("9001").getAsJsonObject("paymentStatus").get("name").getAsString());
    }

    @Test
    public void onlyPagesOfThePurchasePagesHostAreFollowedAndStartAPayment() {
        Activity page = purchasePage();
        WebView web = page.findViewById(R.id.webView);
        // shouldOverrideUrlLoading is called directly to see what the page does with each
        // navigation. A URL on another host leaves the page's URL unchanged, while a URL on the
        // same host is loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://pay.example.org/sale");
        assertEquals("https://h5.example.com/sale?productId=11", web.getUrl());
        client.shouldOverrideUrlLoading(web, "https://h5.example.com/sale?productId=12");
        assertEquals("https://h5.example.com/sale?productId=12", web.getUrl());

        web.loadUrl("https://pay.example.org/sale"); // as a redirect would
        ((BuyWebView.PayJsBridge) shadowOf(web).getJavascriptInterface("ncp")).callOnJs2(new String[]{"9001", "1"});
        // The condition never holds, so this runs the app for 1 second; any activity it started
        // would have been recorded by then.
        Host.runUntil(() -> false, 1);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aBalanceBelowTheAmountIsRefusedBeforeThePassword() {
        // The server's wallet record for user 1 is edited before the panel opens, so the panel
        // reads the changed balance.
        server.require("wallets", "userId", "1").addProperty("withdrawBalance", 500000);
        Activity pay = PayFlow.payFromPage(purchasePage(), "9001", "99");
        PayFlow.pay(pay, "余额支付");
        assertEquals("当前余额不足以支付订单金额", Host.toast());
        Host.runUntil(() -> false, 1);
        // The refusal comes from the pay panel itself, so no password screen is ever started.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
