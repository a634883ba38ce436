/*
 * An expandable list that is its own scroll listener. It calls the load-more listener once when
 * scrolling stops with the last row visible, but only after setCanload(true). The loading flag
 * blocks repeat calls until onScroll sees the item count change, which is taken to mean the new
 * rows have arrived.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class LoadMoreExpandaleListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private ExpandableLoadMoreListener loadMoreListener;
    private boolean loading = false;
    private boolean canLoad = false;
    /**
     * Starts at -1, so the first onScroll with any count clears loading.
     */
    private int lastTotalItemCount = -1;

    public LoadMoreExpandaleListView(Context context) {
        super(context);
        registerScrollListener();
    }

    public LoadMoreExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
    }

    public LoadMoreExpandaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
    }

    /**
     * getCount counts the list's visible rows, so the check needs the final row on screen: with 20
     * rows, lastVisiblePosition must be 19.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
//        滚动到末尾并停止时，触发载入更多
        if (canLoad && view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE
                && !loading && loadMoreListener != null) {
            loadMoreListener.onLoadMore();//触发载入更多回调事件
            loading = true;//相关操作正在执行，控制重复触发操作
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 列表条目数变化说明载入已完成，允许再次触发
        if (totalItemCount != lastTotalItemCount) {
            lastTotalItemCount = totalItemCount;
            // If a load adds no rows, the count stays the same and loading stays true, so no
            // further load is triggered.
            loading = false;
        }
    }

    private void registerScrollListener() {
        // A list keeps only one scroll listener, so calling setOnScrollListener again from outside
        // replaces this one and stops load-more.
        setOnScrollListener(this);
    }

    public void setCanload(boolean canload) {
        this.canLoad = canload;
    }

    public void setOnLoadMoreListener(ExpandableLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface ExpandableLoadMoreListener {
        void onLoadMore();
    }
}
