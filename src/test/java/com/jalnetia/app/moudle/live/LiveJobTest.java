/*
 * Opens the live list directly after sign-in and checks it against a fresh platform server. Each
 * tab fragment's list is polled for its count: the tab with no type argument expects both
 * broadcasts, and each typed tab expects one. Rows are found by their visible title with withText,
 * then climbed to their clickable ancestor with row. One broadcast's row starts nothing, while the
 * other opens the watch screen, whose web view and copy-link action both carry the broadcast URL.
 */
package com.jalnetia.app.moudle.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.Host;
import platform.PlatformServer;

/**
 * The live broadcasts, by status; one in progress is watched and its link shared.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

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
    public void broadcastsAreListedByStatusAndOneInProgressIsWatchedAndItsLinkCopied() {
        Host.signIn("13800000001", "123456");
        Activity live = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        assertTrue(Host.runUntil(() -> Host.texts(live).contains("养生茶品鉴"), 5));
        assertTrue(Host.texts(live).containsAll(java.util.Arrays.asList("直播列表", "全部", "进行中", "新品礼盒发布会", "未开始")));
        for (Fragment tab : ((FragmentActivity) live).getSupportFragmentManager().getFragments()) {
            ListView shown = tab.getView().findViewById(R.id.lv_all);
            // The type argument decides the expected count: a null type expects 2, and any set
            // type expects 1. getArguments must be non-null for every fragment.
            assertTrue(Host.runUntil(() -> shown.getCount() == (tab.getArguments().getString("type") == null ? 2 : 1), 5));
        }

        // withText matches only shown views, so a title sitting in a hidden tab is skipped. row
        // then walks up to the nearest ancestor with a click listener.
        row(withText(live, "养生茶品鉴")).performClick();
        assertNull(shadowOf(live).getNextStartedActivity());
        row(withText(live, "新品礼盒发布会")).performClick();
        // The row click must start nothing, so follow here finds the watch screen started by the
        // second row.
        Activity watch = Host.follow(live, 1);
        assertEquals(LiveBroadcastDetilActivity.class, watch.getClass());
        assertEquals("https://live.example/cast/1", shadowOf((WebView) watch.findViewById(R.id.webView)).getLastLoadedUrl());

        ViewGroup title = watch.findViewById(R.id.header_title);
        ((ViewGroup) title.getChildAt(2)).getChildAt(1).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) watch.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://live.example/cast/1", clipboard.getText().toString());
    }

    private static View row(View view) {
        // Climbs parents until one has an OnClickListener. If no ancestor has one, the climb
        // reaches the root, whose parent is not a View, and the cast throws.
        return view.hasOnClickListeners() ? view : row((View) view.getParent());
    }

    private static View withText(Activity activity, String text) {
        // Searches from the activity's decor view, so only its own window is covered and dialog
        // windows are not.
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        // Depth-first, and the first match wins. Only views that are shown count, so text in an
        // unselected tab or a hidden view is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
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
}
