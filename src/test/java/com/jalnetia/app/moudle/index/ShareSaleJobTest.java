/*
 * Opens share-to-sell from the sixth icon of the order-management grid and checks its two tabs
 * against a fresh platform server. The first tab lists the one product in stock with its price and
 * its real and virtual stock, and answers a scroll to the end with no more data. It also shares
 * that product through a dialog whose copy-link action puts the product URL on the clipboard. The
 * second tab lists the other product, and its row opens the goods detail.
 */
package com.jalnetia.app.moudle.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnetia.app.moudle.good.GoodsDetailActivity;
import com.jalnetia.app.moudle.order.OrderManageActivity;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.niubang.app.R;
import com.obratra.baselib.view.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * Share-to-sell lists the products in stock and the others, and shares them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSaleJobTest {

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
    public void theStockedProductsAreListedAndShared() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        Activity orders = Host.launch(new Intent(main, OrderManageActivity.class));
        GridView icons = orders.findViewById(R.id.function_grideview);
        icons.performItemClick(icons.getChildAt(5), 5, 5);
        Activity share = Host.follow(orders, 5);
        assertEquals(ShareSaleActivity.class, share.getClass());

        ViewPager pager = share.findViewById(R.id.viewpager);
        // Tab 0's fragment is read straight from the adapter. getCount includes header and footer
        // views, so 1 here means the list holds one view in all.
        LoadMoreListView stocked = ((OrderPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.lv_all);
        assertTrue(Host.runUntil(() -> stocked.getCount() == 1, 5));
        assertTrue(Host.texts(share).containsAll(List.of("草本洗发水", "售价:149.00", "库存：  实5  虚2")));
        // Scrolling past the only stocked product asks for no more.
        stocked.onScrollStateChanged(stocked, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // tv_share in the first row opens a dialog. ShadowDialog.getLatestDialog returns that
        // dialog, so its copy-link action can be clicked.
        stocked.getChildAt(0).findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example.com/product/301", clipboard.getText().toString());

        // Switching to tab 1 before reading its fragment. The wait then covers both the row count
        // and the product text appearing on screen.
        pager.setCurrentItem(1);
        LoadMoreListView others = ((OrderPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lv_all);
        assertTrue(Host.runUntil(() -> others.getCount() == 1 && Host.texts(share).contains("护手霜"), 5));
        others.getChildAt(0).performClick();
        // The row click is checked through the next started activity, without launching it.
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
