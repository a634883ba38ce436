/*
 * Exercises the all-functions editor and the dashboards behind it, each test against a fresh
 * platform server. fromHome signs in, follows the launcher to the main tabs and waits for the
 * profile figure before launching the screen under test. It leaves the main screen in the shared
 * main field, so the editing test can later read the home grid there. Edits are driven with real
 * touch events through touch and idle, and title buttons are found by label with withText. names
 * reads the grid's adapter items rather than its views. The dashboard checks compare chart axis
 * labels, read through label, with today's date.
 */
package com.jalnetia.app.moudle.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.moudle.order.OrderListActivity;
import com.jalnetia.app.moudle.order.OrderManageActivity;
import com.jalnetia.app.moudle.team.TeamManageActivity;
import com.jalnetia.app.moudle.wallet.WealthManageActivity;
import com.jalnetia.app.util.ObjectStore;
import com.niubang.app.R;
import com.obratra.baselib.view.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * The all-functions grid (edit, reorder, open) and the dashboards behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsJobTest {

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

    /**
     * Set by fromHome and by the empty-functions test. The editing test reads it at the end to see
     * the home grid change.
     */
    private Activity main;

    /** The main tabs, once the profile has arrived; then the screen the host starts. */
    private Activity fromHome(Class<?> screen) {
        Host.signIn("13800000001", "123456");
        main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        // The figure 3580.00 on the tabs marks that the profile has arrived, and the next screen
        // is launched only after it shows.
        Host.runUntil(() -> Host.texts(main).contains("3580.00"), 5);
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Collects each item's name in adapter order, so order checks don't depend on which cells are
     * laid out. An item that isn't an IndexIconBean throws ClassCastException.
     */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((IndexIconBean) grid.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals text exactly, or null if none matches. Unlike the live test's version, it
     * also matches views that aren't shown.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        // Advances the main looper clock by millis and runs what falls due in that time. This is
        // how the long-press timeout and the drag's delayed steps get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, View at) {
        // The event is placed at the centre of at, in view's coordinates, which is right because
        // at is a child of view. Down time and event time are both the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void editingMyFunctionsChangesTheHomeGrid() {
        Activity functions = fromHome(IndexFunctionActivity.class);
        GridView mine = functions.findViewById(R.id.dgrid);
        GridView orders = functions.findViewById(R.id.ordergrid);
        assertEquals(List.of("订货下单", "我的订单", "我的库存"), names(mine));

        // Outside edit mode an icon opens its page.
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        assertEquals(OrderListActivity.class.getName(), shadowOf(functions).getNextStartedActivity().getComponent().getClassName());

        // 编辑 in the title starts editing: each icon shows its delete mark.
        assertTrue(Host.texts(functions).contains("全部功能"));
        withText(functions.findViewById(R.id.qTitleLayout), "编辑").performClick();
        // The first cell's delete mark is awaited to confirm edit mode before any drag starts.
        assertTrue(Host.runUntil(() -> mine.getChildAt(0).findViewById(R.id.delete_img).getVisibility() == View.VISIBLE, 2));

        // A long press starts the drag: 订货下单 goes to the third place.
        touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(0));
        // Idling a second after the down lets the long press fire. The four moves over the same
        // cell then start the drag, and the move onto cell 2 takes the icon there.
        idle(1000);
        for (int i = 0; i < 4; i++) {
            touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(0));
        }
        touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(2));
        idle(1000);
        touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(2));
        idle(1000);
        // Trace: the grid starts as 订货下单, 我的订单, 我的库存. Dropping the first icon at index 2 shifts
        // the other two up one place each.
        assertEquals(List.of("我的订单", "我的库存", "订货下单"), names(mine));

        // While editing a tap opens nothing; 我的订单 is removed and 分享销售 added.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        assertNull(shadowOf(functions).getNextStartedActivity());
        // Deleting cell 0 removes 我的订单 and leaves 我的库存, 订货下单. The mark on cell 5 of the orders
        // grid adds that icon, which the final check expects to be 分享销售.
        mine.getChildAt(0).findViewById(R.id.delete_img).performClick();
        orders.getChildAt(5).findViewById(R.id.delete_img).performClick();
        idle(100);

        // Done while an icon is held: the drag ends, and the rest of the gesture moves nothing.
        touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(0));
        idle(1000);
        // Pressing 完成 between the down and the moves is the case under test. The moves over cell 1
        // and the up after it must leave the order as it is.
        withText(functions.findViewById(R.id.qTitleLayout), "完成").performClick();
        for (int i = 0; i < 4; i++) {
            touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(1));
        }
        touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(1));
        idle(1000);
        // An index greater than 0 requires the three icons, in their new order, followed by 首页, to
        // appear on the main screen after at least one other text.
        assertTrue(Host.runUntil(() -> Collections.indexOfSubList(Host.texts(main), List.of("我的库存", "订货下单", "分享销售", "首页")) > 0, 2));
    }

    @Test
    public void withNoFunctionsChosenTheHomeOffersTheEditor() {
        Host.signIn("13800000001", "123456");
        // Saving an empty list under the account followed by indexbean, before launch, makes the
        // home find no chosen functions, so it shows rl_ifnone.
        ObjectStore.saveObject("13800000001indexbean", new ArrayList<IndexIconBean>());
        main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        View none = main.findViewById(R.id.rl_ifnone);
        assertEquals(View.VISIBLE, none.getVisibility());
        none.performClick();
        assertEquals(IndexFunctionActivity.class, Host.follow(main, 5).getClass());
    }

    /** The x axis label the chart gives its point. */
    private static String label(LineChart chart, int point) {
        // The formatter is read as a field of the axis. While none is set there is no label, and
        // the polls treat that as not ready yet.
        IAxisValueFormatter labels = chart.getXAxis().valueFormatter;
        return labels == null ? null : labels.getFormattedValue(point, chart.getXAxis());
    }

    @Test
    public void theDashboardsChartTheirRangeAndShowTheirBadges() {
        // Uses the device's current date in MM-dd form, so the check follows whatever day the test
        // runs.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
        Activity team = fromHome(TeamManageActivity.class);
        LineChart chart = team.findViewById(R.id.line_chart);
        // Default range: today's label is at point 6, and point 7, past the range, must format as
        // an empty string, so seven points in all.
        assertTrue(Host.runUntil(() -> today.equals(label(chart, 6)) && "".equals(label(chart, 7)), 5));
        ((RadioButton) team.findViewById(R.id.rd_right)).setChecked(true);
        // Checking rd_right switches to a range whose last point, 29, is today, so thirty points.
        assertTrue(Host.runUntil(() -> today.equals(label(chart, 29)), 5));
        GridView icons = team.findViewById(R.id.function_grideview);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        // The first team icon must start a web page whose value extra is the team manage URL with
        // a token appended. Only the prefix up to the token is checked.
        assertTrue(shadowOf(team).getNextStartedActivity().getStringExtra("value").startsWith("https://h5.example.com/team/manage?token="));

        Activity orders = Host.launch(new Intent(team, OrderManageActivity.class));
        // The texts must run in this order: subordinate order count, its label, the stock label,
        // another count and the pick-up label, and the run must not be the first text on screen.
        assertTrue(Host.runUntil(() -> Collections.indexOfSubList(Host.texts(orders), List.of("2", "下级订单", "我的库存", "2", "我的提货")) > 0, 5));
        Activity wealth = Host.launch(new Intent(team, WealthManageActivity.class));
        LineChart profit = wealth.findViewById(R.id.line_chart);
        assertTrue(Host.runUntil(() -> today.equals(label(profit, 6)), 5));
    }

    @Test
    public void theDayReportsListTodaysSalesAndTeam() {
        Activity sales = fromHome(DaySaleMountActivity.class);
        assertTrue(Host.runUntil(() -> Host.texts(sales).containsAll(List.of("357.00", "草本洗发水", "149.00x2", "护手霜")), 5));
        Activity team = Host.launch(new Intent(sales, DayTeamCommissionActivity.class));
        assertTrue(Host.runUntil(() -> Host.texts(team).containsAll(List.of("59.60", "596.00", "王五")), 5));
        // Exactly once: the member must not appear twice in the list.
        assertEquals(1, Collections.frequency(Host.texts(team), "王五"));
        // Scrolling past the only member asks for no more.
        LoadMoreListView members = team.findViewById(R.id.lv_product);
        // The scroll listener is called directly with SCROLL_STATE_IDLE. With a single member
        // loaded, the list must answer with the no-more-data toast.
        members.onScrollStateChanged(members, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据了", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
