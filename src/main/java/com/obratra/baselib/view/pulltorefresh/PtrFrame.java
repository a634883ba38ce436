package com.obratra.baselib.view.pulltorefresh;

/**
 * The pull-to-refresh frame as its handler sees it; PtrFrameLayout is the one implementation.
 */
public interface PtrFrame {

    boolean isRefreshing();

    void refreshComplete();
}
