/*
 * A list that is its own scroll listener. On every scroll-state change it tells an optional
 * listener whether the list is moving, and when scrolling stops with the last row visible it asks
 * for one more page if loading is enabled. The loading flag stays set until the caller calls
 * finishLoading, so the caller must call it after each load, whether or not the load succeeds, or
 * no further loads happen.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreListener loadMoreListener;
    private boolean loading = false;
    private boolean canLoad = false;
    private ScrollActiveListener scrollStateListener;

    public interface ScrollActiveListener{
        void onScrollActiveChanged(boolean active);
    }
    public LoadMoreListView(Context context) {
        super(context);
        registerScrollListener();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
    }

    private void registerScrollListener() {
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //        滚动状态发生变化
        if(scrollState == SCROLL_STATE_IDLE){
            if(scrollStateListener != null){
                scrollStateListener.onScrollActiveChanged(false);
            }
        }else{
            if(scrollStateListener != null){
                scrollStateListener.onScrollActiveChanged(true);
            }
        }
        // The load condition needs the final row visible when scrolling stops: with 30 rows,
        // getLastVisiblePosition must be 29.
        if (canLoad && view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE
                && !loading && loadMoreListener != null) {
            loadMoreListener.onLoadMore();//触发载入更多回调事件
            loading = true;//相关操作正在执行，控制重复触发操作
        }

    }

    /**
     * Left empty; it is only present because the OnScrollListener interface requires it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * canLoad starts false, so nothing loads until this is called with true.
     */
    public void setCanload(boolean canload){
        this.canLoad = canload;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener){
         this.loadMoreListener = listener;
    }

    public void setOnScrollStateChange(ScrollActiveListener listener){
        this.scrollStateListener = listener;
    }

    /**
     * Must be called once new data has been added, or the next request to load more is blocked.
     */
    public void finishLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public interface LoadMoreListener{
        void onLoadMore();
    }
}
