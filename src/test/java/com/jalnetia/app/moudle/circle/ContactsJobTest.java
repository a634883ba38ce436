/*
 * Robolectric test of the agent list, which the app opens when UrlRouter handles an agentList
 * link, run against a fresh PlatformServer. From the list's first row it checks the chat intent,
 * with the contact under "object", and the store intent, with a "map" extra. Neither target screen
 * is launched: only the started intents are inspected.
 */
package com.jalnetia.app.moudle.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.moudle.good.OthersStoreActivity;
import com.jalnetia.app.util.UrlRouter;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import platform.Host;
import platform.PlatformServer;

/**
 * Contacts reached through a page's link, and from them a chat or the contact's store.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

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
    public void theAgentListLeadsToAChatAndToAStore() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // handleUrl returns true for this link and starts the contacts screen, which
        // ChatJobTest.next launches.
        assertTrue(UrlRouter.handleUrl(main, null, "http://127.0.0.1/agentList"));
        Activity contacts = ChatJobTest.next(main);
        assertTrue(Host.texts(contacts).contains("我的代理"));
        ListView people = contacts.findViewById(R.id.lv_person);
        // Two agents load; the first row shows 王五 with the phone behind a "手机号：" prefix.
        assertTrue(Host.runUntil(() -> people.getAdapter().getCount() == 2, 5));
        View wang = people.getAdapter().getView(0, null, people);
        assertEquals("王五", ((TextView) wang.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("手机号：13800000004", ((TextView) wang.findViewById(R.id.tv_phone)).getText().toString());

        // Tapping the row starts ChatActivity with the contact's CircleFriendBean, carrying the
        // same cellphone.
        people.performItemClick(wang, 0, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000004", ((CircleFriendBean) chat.getSerializableExtra("object")).getCellphone());

        // The avatar opens OthersStoreActivity; in the "map" extra the user id is the string "4"
        // while type is the integer 2, so each is compared with a value of that type.
        wang.findViewById(R.id.iv_head).performClick();
        Intent store = shadowOf(contacts).getNextStartedActivity();
        assertEquals(OthersStoreActivity.class.getName(), store.getComponent().getClassName());
        Map<?, ?> extras = (Map<?, ?>) store.getSerializableExtra("map");
        assertEquals("4", extras.get("userid"));
        assertEquals(2, extras.get("type"));
    }
}
