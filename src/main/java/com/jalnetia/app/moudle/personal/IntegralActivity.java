/*
 * Shows the user's point balance and a paged log of point changes in a LoadMoreListView.
 * loadPointLogs fetches the current page: page 1 clears the list, stores the total and shows the
 * balance, while any page with items appends them and keeps loading enabled. The load-more
 * listener advances the page only while fewer points are held than the total. Opening the points
 * shop sets needReload, so onResume refetches from page 1. All view lookups go through
 * findViewCached, which memoizes findViewById results.
 */
package com.jalnetia.app.moudle.personal;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.BizOfPointBean;
import com.jalnetia.app.model.personal.PointBean;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IntegralActivity extends BaseActivity {

    /**
     * 1-based page number sent with the next request; the callback reads it when the reply
     * arrives.
     */
    private int page = 1;
    /**
     * Set just before opening the points shop and consumed by onResume.
     */
    private boolean needReload;
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private final List<PointBean> points = new ArrayList<>();

    public PointAdapter adapter;

    /**
     * Static entry point used by the load-more listener to reach the private loadPointLogs.
     */
    public static final void loadMore(IntegralActivity activity) {
        activity.loadPointLogs();
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public final PointAdapter getAdapter() {
        return this.adapter;
    }

    public final List<PointBean> getPoints() {
        return this.points;
    }

    @Override
    public void findViews() {
        // The adapter is bound to the still-empty points list before any data is loaded.
        this.adapter = new PointAdapter(this.context, this.points, R.layout.item_integral_layout);
        ((LoadMoreListView) this.findViewCached(R.id.ld_listview)).setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reload from the first page after returning from the points shop
        if (this.needReload) {
            // The flag is cleared first so that later resumes do not refetch, and the page is
            // reset to 1 so the callback clears the list and refreshes the total and balance.
            this.needReload = false;
            this.page = 1;
            this.loadPointLogs();
        }

    }

    @Override
    public void initData() {
        this.loadPointLogs();
    }

    private final void loadPointLogs() {
        PlatformApi.getPointLogs(this.page, new JsonResponseHandler<SuperRequest<BizOfPointBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<BizOfPointBean> response) {
                // Page 1 replaces the list and updates the total and balance; later pages only
                // append.
                if (response.isOk()) {
                    if (IntegralActivity.this.getPage() == 1) {
                        IntegralActivity.this.getPoints().clear();
                        IntegralActivity.this.setTotal(response.getData().getUserPointLogs().getTotal());
                        ((TextView) IntegralActivity.this.findViewCached(R.id.tv_integral))
                                .setText(String.valueOf(response.getData().getPoint()));
                    }

                    // A page with no items disables further loading; a failed reply does the same.
                    if (CommonUtils.hasElements(response.getData().getUserPointLogs().getItems())) {
                        ((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).setCanload(true);
                        List<PointBean> pointList = IntegralActivity.this.getPoints();
                        pointList.addAll(response.getData().getUserPointLogs().getItems());
                        IntegralActivity.this.getAdapter().notifyDataSetChanged();
                    } else {
                        ((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).setCanload(false);
                    }
                } else {
                    ((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).setCanload(false);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finishLoading is called only when the list is in its loading state, after both
                // successful and failed replies.
                if (((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).isLoading()) {
                    ((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).finishLoading();
                }

            }
        });
    }

    /**
     * Total number of log entries reported with page 1, compared against points.size() to decide
     * whether another page exists.
     */
    private int total;

    @Override
    public void initListeners() {
        ((QTitleLayout) this.findViewCached(R.id.qTitleLayout)).setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                IntegralActivity.this.finish();
            }
        });
        ((QTitleLayout) this.findViewCached(R.id.qTitleLayout)).setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                ActivityNavigator.navigateWithValue(IntegralActivity.this.context,
                        MbbAplication.getInstance().getUser().getSystemConfig().getScoreDescUrl(), BaseWebview.class);
            }
        });
        ((TextView) this.findViewCached(R.id.tv_shop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is set before navigating so onResume reloads when the user comes back.
                setNeedReload(true);
                // The open id and password are passed through Uri.encode so that reserved
                // characters stay inside their query values.
                ActivityNavigator.navigateWithValue(IntegralActivity.this.context,
                        MbbAplication.getInstance().getUser().getSystemConfig().getPointsUrl() + "username="
                                + Uri.encode(MbbAplication.getInstance().getUser().getOpenId())
                                + "&password=" + Uri.encode(MbbAplication.getInstance().getUser().getPassword()), BaseWebview.class);
            }
        });
        ((LoadMoreListView) this.findViewCached(R.id.ld_listview)).setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public final void onLoadMore() {
                // For example, with total 25 and 20 points loaded, the page is incremented and
                // fetched; once 25 are loaded, 25 < 25 fails and loading is disabled.
                if (IntegralActivity.this.getPoints().size() < IntegralActivity.this.getTotal()) {
                    IntegralActivity activity = IntegralActivity.this;
                    activity.setPage(activity.getPage() + 1);
                    IntegralActivity.loadMore(IntegralActivity.this);
                } else {
                    ((LoadMoreListView) IntegralActivity.this.findViewCached(R.id.ld_listview)).setCanload(false);
                }

            }
        });
    }

    @Override
    public void readExtras() {
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_integral_layout);
    }

    /**
     * Raw map from boxed view id to View, created lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Looks the id up in the cache and falls back to findViewById, storing the result. A null
     * result is stored too, but get returns null for it, so that lookup is repeated on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


}
