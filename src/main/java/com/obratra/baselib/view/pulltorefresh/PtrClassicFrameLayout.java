/*
 * Gives a PtrFrameLayout a centred grey text header, built in the constructor. Its text is
 * rewritten on each state change: the refreshing text first, then the release text once the pull
 * is past the threshold, otherwise the keep-pulling text.
 */
package com.obratra.baselib.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obratra.baselib.R;

/**
 * PtrFrameLayout with a text header that says whether to keep pulling, to release, or that the
 * refresh is running.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(getResources().getColor(R.color.text_color_gray_2));
        // The padding is vertical only, taken from the dimension resource, so the centred text has
        // space above and below.
        int padding = getResources().getDimensionPixelSize(R.dimen.ptr_header_padding);
        headerText.setPadding(0, padding, 0, padding);
        headerText.setText(R.string.ptr_pull_down);
        setHeaderView(headerText);
    }

    @Override
    protected void onStateChanged() {
        // Refreshing is checked before the threshold, so a refresh under way keeps its text even
        // while the pull is still past the release point.
        headerText.setText(isRefreshing() ? R.string.ptr_refreshing
                : isOverThreshold() ? R.string.ptr_release : R.string.ptr_pull_down);
    }
}
