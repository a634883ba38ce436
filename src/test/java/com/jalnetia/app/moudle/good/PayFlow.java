package com.jalnetia.app.moudle.good;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.niubang.app.R;


import platform.Host;

/** Steps the goods and payment tests share: the purchase page's bridge, the pay panel, toasts. */
public class PayFlow {

    /** Calls the bridge as the purchase page does for its order, and returns the pay panel once its channels show. */
    public static Activity payFromPage(Activity buyWebView, String orderId, String yuan) {
        WebView page = buyWebView.findViewById(R.id.webView);
        ((BuyWebView.PayJsBridge) shadowOf(page).getJavascriptInterface("ncp")).callOnJs2(new String[]{orderId, yuan});
        Activity pay = next(buyWebView);
        ListView channels = pay.findViewById(R.id.qlv);
        Host.runUntil(() -> channels.getChildCount() > 0, 10);
        return pay;
    }

    /** Launches the screen the activity starts next (waiting up to 5 s for it), without following further. */
    public static Activity next(Activity activity) {
        Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5);
        return Host.launch(next[0]);
    }

    /** Picks the channel by its shown name and taps 确认支付. */
    public static void pay(Activity pay, String channel) {
        ListView channels = pay.findViewById(R.id.qlv);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (((TextView) channels.getChildAt(i).findViewById(R.id.tv_payname)).getText().toString().equals(channel)) {
                channels.getChildAt(i).performClick();
            }
        }
        pay.findViewById(R.id.tv_pay).performClick();
    }
}
