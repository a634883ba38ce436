/*
 * Drives one purchase from the supplier store end to end, with a platform server started before
 * each test and stopped after it. The first home grid icon opens the store, and the store's first
 * product row opens the product detail. The detail's bottom bar opens a sale page whose value
 * extra must carry the product, source user and share token. That page hands order 9001 to the pay
 * panel. Choosing WeChat pay on a device without WeChat must show a toast, keep the panel open and
 * leave the server's order unpaid.
 */
package com.jalnetia.app.moudle.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.Host;
import platform.PlatformServer;

/**
 * Order from the supplier store: store, product detail, purchase page, its bridge to the
 * pay panel.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderJobTest {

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

    @Test
    public void orderFromTheSupplierStore() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.main();
        GridView icons = main.findViewById(R.id.grid_view_home);
        icons.performItemClick(icons.getChildAt(0), 0, 0); // 订货下单
        Activity store = PayFlow.next(main);
        ListView products = store.findViewById(R.id.lv_all);
        // The result of this wait isn't asserted; if the two products never arrive, the text check
        // below fails instead.
        Host.runUntil(() -> products.getAdapter().getCount() == 2, 10);
        assertTrue(Host.texts(store).containsAll(java.util.Arrays.asList("优选供货旗舰店", "玻尿酸补水面膜", "售价:99.00")));

        // The click is made by position alone, with no view. Adding the header count makes the
        // position land on the first product row, not on a header.
        products.performItemClick(null, products.getHeaderViewsCount(), 0);
        Activity detail = PayFlow.next(store);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.rl_bottom).performClick();
        Activity page = PayFlow.next(detail);
        // Only the prefix is fixed; anything the page appends after the share token is not
        // checked.
        assertTrue(page.getIntent().getStringExtra("value").startsWith("https://h5.example.com/sale?productId=11&sourceUserId=1&shareToken=st-zhangsan"));

        Activity pay = PayFlow.payFromPage(page, "9001", "99");
        assertTrue(Host.texts(pay).containsAll(java.util.Arrays.asList("支付宝", "微信支付", "余额支付", "(¥150.00)", "线下支付")));
        PayFlow.pay(pay, "微信支付"); // no WeChat on this device
        assertEquals("请安装微信！", Host.toast());
        assertFalse(pay.isFinishing());
        // Reads paymentStatus.name from the server's stored order 9001, so the unpaid state is
        // checked on the server and not only on screen.
        assertEquals("UNPAID", server.require("orders", "orderId", "9001").getAsJsonObject("paymentStatus").get("name").getAsString());
    }
}
