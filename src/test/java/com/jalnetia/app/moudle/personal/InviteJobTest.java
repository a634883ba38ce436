/*
 * Robolectric tests drive the invite screens from end to end against a PlatformServer that is
 * started before each test and stopped after it. Each test signs in and reaches a screen through
 * openTeamIcon. It then waits with page until a ViewPager page holds the expected rows, taps
 * through, and checks the texts, the copied or shared link and the activity that PayFlow.next
 * returns. Server fixtures can be edited with server.find before the screen opens, as the
 * offline-payment test does. openTeamIcon and page are static and package-visible, so
 * OfflineAuditJobTest reuses them.
 */
package com.jalnetia.app.moudle.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.moudle.good.PayFlow;
import com.jalnetia.app.moudle.good.ShareJobTest;
import com.jalnetia.app.moudle.index.IndexFunctionActivity;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * Invite agents (bundles, or direct and offline for a supplier with offline payment); my invited
 * members by status and level, their registration order, and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InviteJobTest {

    /**
     * Fake backend for one test: it is created in startPlatform and stopped in stopPlatform, so
     * every test gets its own server.
     */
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

    /** 张三 starts the app; once the profile is in, the all-functions screen opens the team icon. */
    static Activity openTeamIcon(String name) {
        // The account is signed in before the launcher intent is followed, so the launch lands on
        // the main screen; 8 and 5 are the limits handed to Host.
        Host.signIn("13800000001", "123456");
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        // The profile has arrived once the loaded user's system config carries an agent-level
        // registration URL; the all-functions screen is only opened after that.
        Host.runUntil(() -> MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelRegUrl() != null, 5);
        Activity functions = Host.launch(new Intent(main, IndexFunctionActivity.class));
        GridView team = functions.findViewById(R.id.membergrid);
        // Clicks each grid item whose IndexIconBean name equals the label. getItemAtPosition gives
        // the bean and getChildAt the view, so every item must be laid out as a child, which the
        // tall h1200dp screen allows.
        for (int i = 0; i < team.getCount(); i++) {
            if (((IndexIconBean) team.getItemAtPosition(i)).getName().equals(name)) {
                team.performItemClick(team.getChildAt(i), i, i);
            }
        }
        // The started activity is what callers assert on.
        return PayFlow.next(functions);
    }

    /**
     * Waits until the pager has a child at index whose list listId shows exactly rows child views,
     * and fails the test after the limit of 5. For example, page(invite, 0, R.id.lv, 2) passes
     * only once the first page's list lays out two rows.
     */
    static ListView page(Activity activity, int index, int listId, int rows) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertTrue(Host.runUntil(() -> pager.getChildCount() > index
                && ((ListView) pager.getChildAt(index).findViewById(listId)).getChildCount() == rows, 5));
        return pager.getChildAt(index).findViewById(listId);
    }

    /**
     * Clicks the first view whose text matches; with no match, found.get(0) throws and the test
     * fails.
     */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Invites through the row's share dialog and returns the link it copies. */
    private static String inviteLink(Activity activity, View row) {
        // The newest dialog is taken to be the share dialog; its copy action puts the link on the
        // clipboard, which is read back as the result.
        row.findViewById(R.id.tv_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void inviteAnAgentWithABundle() {
        // With the default supplier config the invite icon opens the bundle screen, whose list
        // shows two bundle rows.
        Activity invite = openTeamIcon("邀请代理");
        assertEquals(BlendInviteFirendActivity.class, invite.getClass());
        ListView bundles = page(invite, 0, R.id.lv, 2);
        assertTrue(Host.runUntil(() -> Host.texts(invite).containsAll(List.of("邀请同级一级代理", "满10名即可升级", "累计购满3980.00元商品", "查看更多")), 5));
        assertEquals(View.GONE, invite.findViewById(R.id.tab_top).getVisibility()); // the lone 门店套餐 tab
        assertFalse(Host.texts(invite).contains("节日套餐"));
        assertEquals("https://h5.example.com/bundle/register?ruleId=42&packageId=402&shareToken=st-zhangsan&isOffline=false",
                inviteLink(invite, bundles.getChildAt(1)));
        // The dialog is opened again for the share action, which must carry the same link as the
        // copy and a title naming the inviter and the level.
        bundles.getChildAt(1).findViewById(R.id.tv_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sharelink).performClick();
        assertEquals(List.of("我是张三,邀请你成为一级代理", "https://h5.example.com/bundle/register?ruleId=42&packageId=402&shareToken=st-zhangsan&isOffline=false"),
                List.of(ShareJobTest.lastShare().getTitle(), ShareJobTest.lastShare().getTargetUrl()));

        // The more link on the same row opens the bundle detail with its product and agent price.
        bundles.getChildAt(1).findViewById(R.id.tv_more).performClick();
        Activity more = PayFlow.next(invite);
        assertTrue(Host.texts(more).containsAll(List.of("一级代理门店套餐", "丝绒哑光口红", "代理价：¥70.00")));
        // The search for the instructions label is limited to the head view.
        clickText(invite.findViewById(R.id.head_view), "邀请说明");
        assertEquals(InviteDescriptionActivity.class, PayFlow.next(invite).getClass());
    }

    @Test
    public void aSupplierWithOfflinePaymentInvitesDirectlyAndOffline() {
        // Turning on offlinePayment for supplier 100 before the screen opens sends the icon to
        // OfflineInviteActivity, whose first page lists three levels and whose links carry
        // isOffline=true.
        server.find("systemConfigs", "supplierId", "100").addProperty("offlinePayment", true);
        Activity invite = openTeamIcon("邀请代理");
        assertEquals(OfflineInviteActivity.class, invite.getClass());
        ListView levels = page(invite, 0, R.id.lv, 3);
        assertTrue(Host.runUntil(() -> Host.texts(invite).containsAll(List.of("直接邀请", "门店套餐", "联合创始人", "一级代理")), 5));
        assertEquals("https://h5.example.com/register?agentLevelCode=3&shareToken=st-zhangsan&isOffline=true",
                inviteLink(invite, levels.getChildAt(1)));

        // The second page holds the bundles. Its second row's more link opens a detail screen
        // whose own invite, found from the decor view, yields an offline bundle link.
        page(invite, 1, R.id.lv, 2).getChildAt(1).findViewById(R.id.tv_more).performClick();
        Activity more = PayFlow.next(invite);
        String link = inviteLink(more, more.getWindow().getDecorView());
        assertEquals("https://h5.example.com/bundle/register?ruleId=42&packageId=402&shareToken=st-zhangsan&isOffline=true", link);
    }

    /** Picks the level in the title's drop-down list. */
    private static void pickLevel(Activity mine, int row) {
        // The level list lives in the application's latest popup window, not in the activity's
        // views, and the code waits for its two rows before clicking.
        mine.findViewById(R.id.tv_mid).performClick();
        ListView levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_list);
        Host.runUntil(() -> levels.getChildCount() == 2, 5);
        levels.getChildAt(row).performClick();
    }

    @Test
    public void myInvitedMembersByLevelAndStatusOpenTheirOrderAndAreSearched() {
        Activity mine = openTeamIcon("我的邀请");
        // Before any level is picked, the title counts all three invitees.
        assertTrue(Host.runUntil(() -> Host.texts(mine).contains("全部(3)"), 5));
        // Row 1 filters to the second level: the active page shows two rows and the inactive page
        // is empty, shown by its /0 count and empty message.
        pickLevel(mine, 1);
        ListView active = page(mine, 0, R.id.lv_all, 2);
        assertTrue(Host.runUntil(() -> Host.texts(mine).containsAll(List.of("二级代理(2)", "/2", "/0", "暂时没有相关的邀请人")), 5));
        // Row 0 restores all levels; the inactive page at index 1 then has one row, and all three
        // names appear across both pages.
        pickLevel(mine, 0);
        page(mine, 1, R.id.lv_all, 1);
        assertTrue(Host.runUntil(() -> Host.texts(mine).containsAll(List.of("全部(3)", "激活", "/2", "未激活", "/1", "王五", "赵六", "李四")), 5));

        // The first active row opens that member's registration order, whose number is then used
        // as the search query.
        active.getChildAt(0).performClick();
        Activity order = PayFlow.next(mine);
        assertEquals(OrderDetailActivity.class, order.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(order).contains("订单编号: 1011"), 5));

        mine.findViewById(R.id.im_search).performClick();
        Activity search = PayFlow.next(mine);
        EditText box = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.lv_item);
        // Typing alone starts the search, with no submit tap, and order number 1011 finds exactly
        // one member.
        box.setText("1011");
        assertTrue(Host.runUntil(() -> found.getCount() == 1 && Host.texts(search).contains("王五"), 5));
        // Clearing the box sends no query and leaves no result.
        search.findViewById(R.id.iv_delete).performClick();
        // A condition that is never true just lets queued work run for the limit of 1, so the
        // empty list below is checked after any late reply.
        Host.runUntil(() -> false, 1);
        assertEquals(0, found.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.iv_delete).getVisibility());
    }
}
