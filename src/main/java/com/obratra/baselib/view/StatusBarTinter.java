package com.obratra.baselib.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a colour behind a translucent status bar: a view of the bar's height at the top of the
 * window, shown while the tint is enabled.
 */
public class StatusBarTinter {

    private final View tintView;

    public StatusBarTinter(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight(activity));
        tintView.setVisibility(View.GONE);
        decor.addView(tintView, params);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setStatusBarEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
