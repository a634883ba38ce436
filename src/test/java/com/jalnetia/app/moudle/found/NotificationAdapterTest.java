/*
 * Builds NotificationAdapter rows from JSON-parsed NotificationBean items. Each item becomes one
 * TextView line, aligned by the align key of its "key=value&..." style string, and the unread
 * marker follows markRead. The first row is then handed back as convertView for a second
 * notification, to show that a reused row drops its earlier lines.
 */
package com.jalnetia.app.moudle.found;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.model.found.NotificationBean;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A notification's lines: their "key=value&..." style (only a well-formed align counts) and the
 * unread marker; a reused row shows only its new lines.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdapterTest {

    @Test
    public void linesAreAlignedByTheirStyleAndOnlyUnreadRowsAreMarked() {
        // The first notification's styles are a well-formed center among other keys, a value with
        // an extra "=", a bare key and no style at all. Only the first of these may change the
        // alignment.
        List<NotificationBean> notifications = CommonUtils.fromJson("[{\"markRead\":false,\"items\":["
                + "{\"content\":\"a\",\"style\":\"size=12&align=center\"},{\"content\":\"b\",\"style\":\"align=right=x\"},"
                + "{\"content\":\"c\",\"style\":\"align\"},{\"content\":\"d\"}]},"
                + "{\"markRead\":true,\"items\":[{\"content\":\"e\",\"style\":\"align=right\"}]}]",
                new TypeToken<List<NotificationBean>>() { }.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(notifications, activity);

        View unread = adapter.getView(0, null, null);
        ViewGroup lines = unread.findViewById(R.id.ll_notify);
        assertEquals(4, lines.getChildCount());
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so only the horizontal
        // alignment is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, ((TextView) lines.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        for (int i = 1; i < 4; i++) {
            // Lines b, c and d keep LEFT: a malformed or missing align falls back to the default.
            assertEquals(Gravity.LEFT, ((TextView) lines.getChildAt(i)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_unread).getVisibility());

        // The unread row is passed in as convertView, and its same line container must now hold
        // only the one new line, so the four old lines were cleared.
        View read = adapter.getView(1, unread, null);
        assertEquals(1, lines.getChildCount());
        assertEquals(Gravity.RIGHT, ((TextView) lines.getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, read.findViewById(R.id.tv_unread).getVisibility());
    }
}
