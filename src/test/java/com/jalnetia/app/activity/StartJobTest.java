package com.jalnetia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.Host;
import platform.PlatformServer;

/**
 * Job 1: the app starts from its launcher and routes by the stored session.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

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
    public void freshInstallShowsTheCountdownAndLandsOnLogin() {
        Activity welcome = Host.launch(Host.launcherIntent());
        TextView skip = welcome.findViewById(R.id.tv_time);
        Host.runUntil(() -> skip.getVisibility() == View.VISIBLE, 5);
        assertTrue(skip.getText().toString().startsWith("跳过 ("));

        assertEquals(LoginActivity.class, Host.follow(welcome, 8).getClass());
    }

    @Test
    public void aUserWithoutAgentRightsLandsOnTheOfflineRegistration() {
        Host.signIn("13800000002", "123456");
        assertEquals(OffRegisterActivity.class, Host.follow(Host.launch(Host.launcherIntent()), 8).getClass());
    }

    @Test
    public void anAgentLandsOnTheMainTabs() {
        Host.signIn("13800000001", "123456");
        assertEquals(MainActivity.class, Host.follow(Host.launch(Host.launcherIntent()), 8).getClass());
    }

    @Test
    public void theTestPhoneIsLoggedOutAndSentToLogin() {
        Host.signIn("13911111111", "111111");
        assertEquals(LoginActivity.class, Host.follow(Host.launch(Host.launcherIntent()), 8).getClass());
        assertNull(MbbAplication.getInstance().getUser());
    }
}
