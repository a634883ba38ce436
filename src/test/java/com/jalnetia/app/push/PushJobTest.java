/*
 * Checks how the app reacts to push-SDK broadcasts while the seeded agent is signed in against a
 * fresh PlatformServer. push sends a broadcast to the app's own package carrying action 10001 and
 * the UTF-8 bytes of a JSON payload, then lets the app run. notifications then reads what the app
 * posted, through Robolectric's NotificationManager shadow. In each NOTI payload the nested JSON
 * string data carries a notiType that picks the screen the notification opens. A CMD payload of
 * LOGOUT ends the session.
 */
package com.jalnetia.app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnetia.app.activity.LoginActivity;
import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.moudle.personal.OfflineAuditorDetailActivity;
import com.jalnetia.app.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import platform.Host;
import platform.PlatformServer;

/**
 * The push service's broadcasts (played here as the push stand-in sends them) bind the
 * device, open notifications and log the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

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

    @Test
    public void theDeviceIsBoundAtStartAPaidOrderIsNotifiedAndALogoutCommandEndsTheSession() {
        // Host.follow goes from the launcher intent through up to 8 started screens and must land
        // on MainActivity. By then the server's device record for user 1 must hold the clientId
        // the app saved, and the saved tags must be just agent.
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(PrefsUtil.getString("clientId", ""), server.find("devices", "userId", "1").get("clientId").getAsString());
        assertArrayEquals(new String[]{"agent"}, PrefsUtil.getStringArray("tagArray"));

        // Two paid orders: each notification opens its own order's detail.
        push("{\"id\":500,\"type\":\"NOTI\",\"title\":\"您有一笔新的已付款订单\",\"data\":\"{\\\"notiType\\\":\\\"PAID_ORDER\\\",\\\"value\\\":1005}\"}");
        push("{\"id\":600,\"type\":\"NOTI\",\"title\":\"您有一笔新的已付款订单\",\"data\":\"{\\\"notiType\\\":\\\"PAID_ORDER\\\",\\\"value\\\":1004}\"}");
        Set<Long> opened = new HashSet<>();
        // The Intent saved in each contentIntent is checked, and the ids go into a set so that the
        // two notifications may come in either order.
        for (Notification paid : notifications()) {
            assertEquals("您有一笔新的已付款订单", paid.extras.getString(Notification.EXTRA_TEXT));
            Intent tapped = shadowOf(paid.contentIntent).getSavedIntent();
            assertEquals(OrderDetailActivity.class.getName(), tapped.getComponent().getClassName());
            opened.add(tapped.getLongExtra("value", 0));
        }
        assertEquals(Set.of(1005L, 1004L), opened);

        push("{\"id\":1,\"type\":\"CMD\",\"data\":\"LOGOUT\"}");
        // The logout shows as main's next started activity being the login screen, and as the
        // application's user being cleared.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(MbbAplication.getInstance().getUser());
    }

    @Test
    public void anOfflineRegistrationOpensItsAuditAndOtherNotificationsOpenNothing() {
        // The payload's auditType and workflowId must reach the audit screen as strValue and
        // intvalue.
        push("{\"id\":600,\"type\":\"NOTI\",\"title\":\"有新的线下注册待审核\",\"data\":"
                + "\"{\\\"notiType\\\":\\\"OFFLINE_AGENT_REGISTER\\\",\\\"auditType\\\":\\\"OFFLINE_REGISTER\\\",\\\"workflowId\\\":7}\"}");
        Intent audit = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(OfflineAuditorDetailActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("OFFLINE_REGISTER", audit.getStringExtra("strValue"));
        assertEquals(7, audit.getIntExtra("intvalue", 0));

        push("{\"id\":700,\"type\":\"NOTI\",\"title\":\"系统维护通知\",\"data\":\"{\\\"notiType\\\":\\\"SYSTEM\\\"}\"}");
        // The SYSTEM notice is still posted, which makes two notifications, but it has no
        // contentIntent, so tapping it opens nothing.
        assertEquals(2, notifications().size());
        for (Notification n : notifications()) {
            if ("系统维护通知".equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                assertNull(n.contentIntent);
            }
        }
    }

    /** Delivers a pass-through payload the way the push SDK does (action 10001). */
    private static void push(String payload) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.igexin.sdk.action").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        // The condition is never true, so this runs the app for the whole limit of 1 and lets the
        // receiver finish.
        Host.runUntil(() -> false, 1);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
