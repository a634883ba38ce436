package com.jalnetia.app.activity;

import static platform.Host.toast;
import static com.jalnetia.app.activity.LoginJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.Host;
import platform.PlatformServer;

/**
 * An agent binds to a master by the master's phone (a screen nothing in the app starts).
 */
@RunWith(RobolectricTestRunner.class)
public class ApprenticeJobTest {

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
    public void anAgentBindsToAMaster() {
        Host.signIn("13911111111", "111111");
        Activity apprentice = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprenticeActivity.class));
        apprentice.findViewById(R.id.bt_login).performClick();
        assertEquals("电话号码不能为空", toast());

        type(apprentice, R.id.cellphone_edit, "13700000000");
        apprentice.findViewById(R.id.bt_login).performClick();
        Host.runUntil(() -> toast().equals("拜师失败，请稍后再试"), 5);
        assertEquals("拜师失败，请稍后再试", toast());

        type(apprentice, R.id.cellphone_edit, "13800000001");
        apprentice.findViewById(R.id.bt_login).performClick();
        Host.runUntil(apprentice::isFinishing, 5);
        assertEquals("拜师成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(apprentice).getResultCode());
        JsonObject binding = server.find("masters", "userId", "3");
        assertEquals(1, binding.get("masterId").getAsLong());
    }
}
