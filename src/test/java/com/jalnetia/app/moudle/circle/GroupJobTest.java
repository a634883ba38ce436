/*
 * Robolectric tests of group chat against a fresh PlatformServer, reusing circleTab and next from
 * the one-to-one chat test. tap and find locate a visible TextView by its exact text, so buttons
 * with no usable id can still be clicked. groupChat signs a member in, opens the group list and
 * launches the chat for its one group. The tests cover an incoming group message and a reply, the
 * owner renaming the group and removing a member, a member leaving, and creating a group and
 * inviting a member. Each change is checked both on screen and in the server's chatGroups or
 * groupMessages records.
 */
package com.jalnetia.app.moudle.circle;

import static platform.Host.toast;
import static com.jalnetia.app.moudle.circle.ChatJobTest.circleTab;
import static com.jalnetia.app.moudle.circle.ChatJobTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.model.circle.ChatGroup;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.CircleRoutes;
import platform.Host;
import platform.PlatformServer;

/**
 * Group chat, managing a group, and creating a group, inviting and listing groups.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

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

    private static String text(View row, int id) {
        // Reads the text of a row's child TextView by id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the visible text view that shows the text, under the root. */
    static void tap(View root, String label) {
        // Fails with the label as message when no visible view shows that text.
        View found = find(root, label);
        assertNotNull(label, found);
        found.performClick();
    }

    private static View find(View view, String label) {
        // A view that is not visible hides its whole subtree, so hidden controls with the same
        // text are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        // The search is depth-first in child order and returns the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The group list that the host starts, and the group chat opened from it. */
    private static Activity groupChat(String cellphone) {
        Host.signIn(cellphone, "123456");
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView groups = list.findViewById(R.id.ld_listview);
        // The group list must hold exactly one group before its row is tapped.
        assertTrue(Host.runUntil(() -> groups.getAdapter().getCount() == 1, 5));
        groups.getAdapter().getView(0, null, groups).performClick();
        return next(list);
    }

    @Test
    public void aGroupMessageOpensTheGroupChatWhereTheAgentAnswers() {
        Activity main = circleTab();
        CircleRoutes.sendToGroup(server, "13800000004", "1", "TEXT", "今天有货吗");
        ListView conversations = main.findViewById(R.id.delete_lv);
        assertTrue(Host.runUntil(() -> conversations.getAdapter().getCount() == 1, 5));
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("张三的代理群", text(row, R.id.tv_membername));
        // The row shows the group's name and prefixes the text with the sender's name, as in "王五:
        // 今天有货吗".
        assertEquals("王五: 今天有货吗", text(row, R.id.tv_msg));

        row.performClick();
        Activity group = next(main);
        assertEquals(GroupChatActivity.class, group.getClass());
        ListView bubbles = group.findViewById(R.id.chat_list);
        // The wait also covers the second bubble's nickname, which appears separately from the
        // bubble count.
        assertTrue(Host.runUntil(() -> bubbles.getAdapter().getCount() == 2
                && text(bubbles.getAdapter().getView(1, null, bubbles), R.id.nickname_tv).equals("王五"), 5));

        EditText input = group.findViewById(R.id.chat_sendmessage);
        input.setText("  ");
        group.findViewById(R.id.chat_send).performClick();
        // Input holding only spaces is not sent: the count stays at two.
        assertEquals(2, bubbles.getAdapter().getCount());
        input.setText("有的");
        group.findViewById(R.id.chat_send).performClick();
        // Your own message shows in a right bubble, and the server then holds three group
        // messages.
        assertEquals("有的", text(bubbles.getAdapter().getView(2, null, bubbles), R.id.right_chatcontent));
        assertTrue(Host.runUntil(() -> server.list("groupMessages").size() == 3, 5));

        ((ViewPager) group.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The goods list sits on the pager's second page and loads its adapter later, so the wait
        // also covers a null adapter.
        ListView goods = group.findViewById(R.id.lv_all);
        assertTrue(Host.runUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0, 5));
        assertEquals("玫瑰面膜(10片装)", text(goods.getAdapter().getView(0, null, goods), R.id.tv_item_name));
        goods.getAdapter().getView(0, null, goods).performClick();
        WebView page = next(group).findViewById(R.id.webView);
        // Tapping a product opens a web page whose address carries that product's id.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://h5.example.com/detail?productId=1&"));
    }

    @Test
    public void theOwnerRenamesTheGroupAndRemovesAMember() {
        Activity group = groupChat("13800000001");
        tap(group.getWindow().getDecorView(), "群信息");
        Activity info = next(group);
        // The member count reads "3人", and the member strip fills to four children after loading.
        assertEquals("3人", ((TextView) info.findViewById(R.id.group_number)).getText().toString());
        ViewGroup strip = info.findViewById(R.id.ll_add);
        assertTrue(Host.runUntil(() -> strip.getChildCount() == 4, 5));

        info.findViewById(R.id.edit_rl).performClick();
        Activity edit = next(info);
        // Clearing the name and saving shows the empty-name toast and keeps the edit screen open.
        edit.findViewById(R.id.ic_delete).performClick();
        tap(edit.getWindow().getDecorView(), "保存");
        assertEquals("群名字不能为空", toast());
        ((EditText) edit.findViewById(R.id.et_group)).setText("张三的核心代理群");
        tap(edit.getWindow().getDecorView(), "保存");
        // With a new name the edit screen finishes, and both the info screen and the server's
        // group record show the name.
        assertTrue(Host.runUntil(edit::isFinishing, 5));
        assertEquals("修改成功", toast());
        assertEquals("张三的核心代理群", ((TextView) info.findViewById(R.id.group_name)).getText().toString());
        assertEquals("张三的核心代理群", server.find("chatGroups", "id", "1").get("name").getAsString());

        info.findViewById(R.id.ll_member).performClick();
        Activity members = next(info);
        ListView list = members.findViewById(R.id.ld_listview);
        assertEquals("张三", ((TextView) members.findViewById(R.id.tv_membername)).getText().toString());
        assertEquals(2, list.getAdapter().getCount() - 1);
        // "删除" switches the member list into delete mode; the third row, 赵六, is removed through
        // its delete icon and the dialog's own "删除" button.
        tap(members.getWindow().getDecorView(), "删除");
        View zhao = list.getAdapter().getView(2, null, list);
        assertEquals("赵六", text(zhao, R.id.tv_membername));
        zhao.findViewById(R.id.ic_delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 2, 5));
        assertEquals("删除成员成功", toast());
        // Member 5 is gone from the server record, leaving 1 and 4.
        assertEquals("[1,4]", server.find("chatGroups", "id", "1").get("members").toString());

        // The reset makes the test act as another member's app: the group row there gets the new
        // name from the chat service.
        Host.reset(); // another member's app: its group message row takes the name from the chat service
        Host.signIn("13800000004", "123456");
        Activity other = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) other.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        CircleRoutes.sendToGroup(server, "13800000001", "1", "TEXT", "群名改了");
        assertTrue(Host.runUntil(() -> Host.text(other, "张三: 群名改了") != null, 5));
        assertNotNull(Host.text(other, "张三的核心代理群"));
    }

    @Test
    public void aMemberLeavesTheGroup() {
        Activity group = groupChat("13800000004");
        tap(group.getWindow().getDecorView(), "群信息");
        Activity info = next(group);
        info.findViewById(R.id.exit_group).performClick();
        // Leaving closes both the info screen and the group chat, and removes member 4 from the
        // server record.
        assertTrue(Host.runUntil(info::isFinishing, 5));
        assertEquals("退群成功", toast());
        assertTrue(group.isFinishing());
        assertEquals("[1,5]", server.find("chatGroups", "id", "1").get("members").toString());
    }

    /** Taps the list's row as a user does. */
    private static void pick(ListView list, int position) {
        // Passes the adapter's row view and uses the position as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theAgentCreatesAGroupInvitesAMemberAndSeesItListed() {
        Host.signIn("13800000001", "123456");
        Activity groups = Host.launch(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView groupList = groups.findViewById(R.id.ld_listview);
        assertTrue(Host.runUntil(() -> groupList.getAdapter().getCount() == 1, 5));

        Activity create = Host.launch(new Intent(RuntimeEnvironment.getApplication(), CreatGroupActivity.class));
        ListView agents = create.findViewById(R.id.ld_listview);
        assertTrue(Host.runUntil(() -> agents.getAdapter().getCount() == 2, 5));
        pick(agents, 0);
        // A second pick of the same row clears it, so no "确定(1)" button shows until it is picked a
        // third time.
        pick(agents, 0);
        assertNull(find(create.getWindow().getDecorView(), "确定(1)"));
        pick(agents, 0);
        tap(create.getWindow().getDecorView(), "确定(1)");
        assertTrue(Host.runUntil(create::isFinishing, 5));
        assertEquals("建群成功", toast());
        // The new group shows second in the list with its default name and a user count of "2":
        // the creator plus the picked agent.
        assertTrue(Host.runUntil(() -> groupList.getAdapter().getCount() == 2, 5));
        ChatGroup created = (ChatGroup) groupList.getAdapter().getItem(1);
        assertEquals("张三的品牌商群组", text(groupList.getAdapter().getView(1, null, groupList), R.id.tv_membername));
        assertEquals("2", created.getUserCount());

        // The created group is passed to the invite screen as its "map" extra.
        Activity invite = Host.launch(new Intent(RuntimeEnvironment.getApplication(), InviteGroupMemActivity.class)
                .putExtra("map", created));
        ListView candidates = invite.findViewById(R.id.listview);
        assertTrue(Host.runUntil(() -> candidates.getAdapter().getCount() == 2, 5));
        assertEquals("赵六", text(candidates.getAdapter().getView(1, null, candidates), R.id.tv_membername));
        pick(candidates, 1);
        tap(invite.getWindow().getDecorView(), "完成(1)");
        assertTrue(Host.runUntil(invite::isFinishing, 5));
        // Inviting 赵六 adds member 5 after 1 and 4 in the new group's server record.
        assertEquals("[1,4,5]", server.find("chatGroups", "id", created.getId()).get("members").toString());
    }
}
