/*
 * Drives the agent upgrade from start to finish against a PlatformServer that is started before
 * each test and stopped after it. The main screen's fourth tab opens the upgrade entry and then
 * the level list. One level's package is viewed, then bought through its web page and paid from
 * the balance with the pay password. The success screen leads back to the main screen, whose same
 * tab must then show the new level. Each screen that follows is taken with PayFlow.next from the
 * screen that started it.
 */
package com.jalnetia.app.moudle.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.moudle.good.PayFlow;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import platform.Host;
import platform.PlatformServer;


/**
 * Upgrade the agent level: the levels, a level's products, the package's purchase page,
 * payment, the success page and back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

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
    public void buyAnUpgradePackage() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.main();
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        // The upgrade row can appear only after the tab's data loads, so the click waits until the
        // row exists and is shown.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.rl_upgrade) != null && main.findViewById(R.id.rl_upgrade).isShown(), 5));
        main.findViewById(R.id.rl_upgrade).performClick();
        Activity levels = PayFlow.next(main);
        // The result of this wait is not asserted; if the level list never loads, the next
        // assertion fails instead.
        Host.runUntil(() -> Host.texts(levels).contains("总代理"), 10);
        assertTrue(Host.texts(levels).containsAll(Arrays.asList("一级代理", "购买100.00元商品即可升级", "查看更多")));
        assertEquals(ViewGroup.GONE, levels.findViewById(R.id.tab_top).getVisibility()); // the lone 直升套餐 tab
        // Rows of the first pager page: row 0 is the signed-in agent's own level, and row 1 is the
        // level whose package the rest of the test buys.
        ListView rows = ((ViewGroup) levels.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv);
        assertEquals(ViewGroup.GONE, rows.getChildAt(0).findViewById(R.id.tv_invite).getVisibility()); // 张三's own level

        rows.getChildAt(1).findViewById(R.id.tv_more).performClick();
        Activity more = PayFlow.next(levels);
        assertTrue(Host.texts(more).containsAll(Arrays.asList("总代理直升套餐", "丝绒哑光口红")));
        more.finish();

        rows.getChildAt(1).findViewById(R.id.tv_invite).performClick();
        Activity page = PayFlow.next(levels);
        assertTrue(page.getIntent().getStringExtra("value").startsWith("https://h5.example.com/upgrade?"));
        Activity pay = PayFlow.payFromPage(page, "9003", "100");
        PayFlow.pay(pay, "余额支付");
        PayFlow.next(pay).findViewById(R.id.im_bk).performClick(); // closes the password box
        // Closing the first password box brings back the bottom pay bar. Paying again opens a new
        // box, and typing the six digits there completes the payment.
        Host.runUntil(() -> pay.findViewById(R.id.ll_bottom).getVisibility() == ViewGroup.VISIBLE, 5);
        pay.findViewById(R.id.tv_pay).performClick();
        ((TextView) PayFlow.next(pay).findViewById(R.id.pswView)).setText("123456");

        // The success screen is started from the purchase page, not from the pay screen.
        Activity success = PayFlow.next(page);
        assertTrue(Host.texts(success).contains("恭喜您已经成功晋级总代理"));
        success.findViewById(R.id.im_tip).performClick();
        Activity back = PayFlow.next(success);
        assertEquals(MainActivity.class, back.getClass());
        ((ViewGroup) back.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        assertTrue(Host.runUntil(() -> Host.text(back, "总代理") != null, 10));
    }
}
