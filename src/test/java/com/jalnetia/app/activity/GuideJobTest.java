package com.jalnetia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnetia.app.moudle.index.GuideActivity;
import com.jalnetia.app.moudle.wallet.MyWalletActivity;
import com.jalnetia.app.moudle.webview.ActivityWebview;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import platform.Host;
import platform.PlatformServer;

/**
 * The guide pages and the menu for users who aren't agents (screens nothing in the app
 * starts).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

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

    private static Activity start(Class<?> screen) {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown "立即体验" buttons. */
    private static ArrayList<View> jumpButtons(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.sgb).findViewsWithText(found, "立即体验", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> v.getVisibility() != View.VISIBLE);
        return found;
    }

    @Test
    public void theGuidePagesEndOnLogin() {
        Activity splash = start(SplashActivity.class);
        assertTrue(jumpButtons(splash).isEmpty());
        pager(splash.findViewById(R.id.sgb)).setCurrentItem(3);
        Host.runUntil(() -> !jumpButtons(splash).isEmpty(), 3);
        jumpButtons(splash).get(0).performClick();
        assertEquals(LoginActivity.class, Host.follow(splash, 3).getClass());
    }

    @Test
    public void theIndexGuideCountsItsPages() {
        Host.signIn("13800000001", "123456");
        Activity guide = start(GuideActivity.class);
        TextView number = guide.findViewById(R.id.tv_num);
        assertEquals("1/3", number.getText().toString());
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", number.getText().toString());
        guide.findViewById(R.id.im_close).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theMenuOpensAPageWhoseAppLinksOpenScreens() {
        Activity menu = start(WelcomeNoAgentActivity.class);
        menu.findViewById(R.id.im_newuser).performClick();
        Activity web = Host.follow(menu, 3);
        assertEquals(ActivityWebview.class, web.getClass());
        WebView page = web.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/mobile/joinus.html"));

        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://dev.shop.example/mobile/rank.html"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/myWallet"));
        assertEquals(MyWalletActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
