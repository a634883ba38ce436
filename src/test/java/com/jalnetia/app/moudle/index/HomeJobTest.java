/*
 * Checks the home tab's figures and the two report screens it opens, each test against a fresh
 * platform server. home signs in, follows the launcher to the main screen and asserts that the
 * profile figure arrived. page switches a report's ViewPager to a tab, takes that tab's fragment
 * from the OrderPagerAdapter and waits for its view before returning the order list. The list
 * counts checked include header and footer views, because ListView.getCount counts them along with
 * the orders.
 */
package com.jalnetia.app.moudle.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnetia.app.moudle.found.FoundListActivity;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.moudle.order.StockActivity;
import com.niubang.app.R;
import com.obratra.baselib.view.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.Host;
import platform.PlatformServer;

/**
 * The home tab's figures, its articles and the achievement and profit reports.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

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

    private static Activity home() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        assertTrue(Host.runUntil(() -> Host.texts(main).contains("3580.00"), 5));
        return main;
    }

    /** The report page of the tab, with its order list. */
    private static LoadMoreListView page(Activity report, int tab) {
        ViewPager pager = report.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        // The fragment is taken from the adapter, and its view is awaited because setCurrentItem
        // alone may not have created it yet.
        Fragment page = ((OrderPagerAdapter) pager.getAdapter()).getItem(tab);
        assertTrue(Host.runUntil(() -> page.getView() != null, 2));
        return page.getView().findViewById(R.id.lv_all);
    }

    @Test
    public void theHomeShowsTheMonthAndOpensItsArticlesAndSales() {
        Activity main = home();
        assertEquals("860.00", ((TextView) main.findViewById(R.id.income_total)).getText().toString());
        ViewGroup banner = main.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://h5.example.com/article/1", shadowOf(main).getNextStartedActivity().getStringExtra("value"));

        main.findViewById(R.id.rr_top).performClick();
        Activity college = Host.follow(main, 5);
        assertEquals(FoundListActivity.class, college.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(college).contains("月度销售冠军经验分享"), 5));

        main.findViewById(R.id.salemonth_ll).performClick();
        Activity report = Host.follow(main, 5);
        assertTrue(Host.texts(report).contains("我的业绩"));
        LoadMoreListView month = page(report, 2);
        // A count of 3 is the month's two orders plus one header or footer view that getCount also
        // counts.
        assertTrue(Host.runUntil(() -> month.getCount() == 3, 5));
        assertTrue(Host.texts(report).contains("357.00"));
        // Scrolling to the end of the month's two orders asks for no more.
        month.setSelection(2);
        Host.runUntil(() -> month.getLastVisiblePosition() == 2, 2);
        month.onScrollStateChanged(month, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.runUntil(() -> ShadowToast.getLatestToast() != null, 2);
        assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theCommissionCardShowsTheProfitOfEachPeriod() {
        Activity main = home();
        main.findViewById(R.id.commission_ll).performClick();
        Activity report = Host.follow(main, 5);
        assertTrue(Host.texts(report).contains("我的利润"));
        LoadMoreListView today = page(report, 0);
        assertTrue(Host.runUntil(() -> today.getCount() == 3, 5));
        // Tab 0 holds today's profit and tab 3 the all-time profit. reward_day_team is read from
        // the first view in the list that has that id.
        assertEquals("72.00", ((TextView) today.findViewById(R.id.reward_day_team)).getText().toString());
        LoadMoreListView ever = page(report, 3);
        assertTrue(Host.runUntil(() -> ever.getCount() == 4, 5));
        assertEquals("162.00", ((TextView) ever.findViewById(R.id.reward_day_team)).getText().toString());
    }
}
