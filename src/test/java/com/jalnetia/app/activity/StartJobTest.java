/*
 * Robolectric tests of where the app goes from its launcher, depending on which account, if any,
 * is signed in, against a fresh PlatformServer per test. A fresh install shows the skip countdown
 * and ends on login. An account without agent rights ends on offline registration, and the test
 * phone is signed out and sent to login. An agent reaches the main tabs, where every tab's
 * fragment is checked through shownTab. Raising the server's app version makes the main tabs show
 * an update dialog.
 */
package com.jalnetia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.moudle.circle.CircleMsgFragment;
import com.jalnetia.app.moudle.found.DiscoveryFragment;
import com.jalnetia.app.moudle.index.IndexFragment;
import com.jalnetia.app.moudle.personal.PersonalFragment;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import platform.Host;
import platform.PlatformServer;

/**
 * The app starts from its launcher and routes by the stored session.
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
        // The skip label stays hidden until the countdown starts, so the test waits for it to
        // become visible before reading it.
        Host.runUntil(() -> skip.getVisibility() == View.VISIBLE, 5);
        assertTrue(skip.getText().toString().startsWith("跳过 ("));

        // After the countdown the welcome screen moves on by itself, and follow tracks it to
        // login.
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
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        assertEquals(MainActivity.class, main.getClass());
        // The profile brings the supplier's settings; the home tab shows the month's figures.
        assertTrue(Host.runUntil(() -> MbbAplication.getInstance().getUser().getSystemConfig() != null
                && Host.texts(main).contains("3580.00"), 5));
        // The profile and the home figures arrive asynchronously, so runUntil both waits and
        // returns whether the condition held.
        ViewGroup tabs = main.findViewById(R.id.tab_widget);
        Class<?>[] opened = {IndexFragment.class, CircleMsgFragment.class, DiscoveryFragment.class, PersonalFragment.class};
        // Clicks go from the last tab to the first, so the index tab is checked after the screen
        // has left it; the simple name labels any failed assertion.
        for (int tab = 3; tab >= 0; tab--) {
            tabs.getChildAt(tab).performClick();
            Class<?> expected = opened[tab];
            assertTrue(expected.getSimpleName(), Host.runUntil(() -> shownTab(main) == expected, 5));
        }
        // With the server's version unchanged no dialog appears, which sets this apart from the
        // update test below.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the class of the first visible fragment in the support fragment manager, or null
     * when none is visible.
     */
    private static Class<?> shownTab(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedOnTheMainTabs() {
        // Setting the first stored version's versionCode to 2 makes the server offer a release
        // that the main tabs then announce in a dialog.
        server.list("appVersions").get(0).getAsJsonObject().addProperty("versionCode", 2);
        Host.signIn("13800000001", "123456");
        Host.follow(Host.launch(Host.launcherIntent()), 8);
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5));
        // The dialog's message shows that version's text.
        assertEquals("首个版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theTestPhoneIsLoggedOutAndSentToLogin() {
        Host.signIn("13911111111", "111111");
        assertEquals(LoginActivity.class, Host.follow(Host.launch(Host.launcherIntent()), 8).getClass());
        // Besides being routed to login, this account's session is cleared from the application.
        assertNull(MbbAplication.getInstance().getUser());
    }
}
