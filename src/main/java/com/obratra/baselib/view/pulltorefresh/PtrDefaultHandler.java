package com.obratra.baselib.view.pulltorefresh;

import android.view.View;

/**
 * Tells a PtrFrameLayout when a pull may start and what a refresh does. A pull starts only while
 * the content is scrolled to its top. Screens override onRefreshBegin with either frame type.
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public void onRefreshBegin(PtrFrame frame) {
        onRefreshBegin((PtrFrameLayout) frame);
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
