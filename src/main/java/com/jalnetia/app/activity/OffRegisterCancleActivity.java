/*
 * Shows a paged, pull-to-refresh list of orders requested with the CANCELLED status. initData
 * binds an OrderListAdapter over orderDetails and fetches page 1. Pulling down resets pageIndex to
 * 1, while reaching the list end works out the next page from the loaded row count and the total
 * that page 1 reported. Each response either replaces the rows (page 1) or appends to them, and
 * onFinish stops whichever indicator is running.
 */
package com.jalnetia.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.moudle.order.OrderListAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OffRegisterCancleActivity extends BaseActivity {

    /**
     * List handed to the adapter in initData; loadOrders clears and appends to this same list, and
     * its size decides which page load-more asks for.
     */
    private List<OrderDetail> orderDetails = new ArrayList<>();
    private int pageSize = 10;
    private int pageIndex = 1;
    /**
     * Server-reported row count, taken only from page-1 responses; it stays zero until one
     * arrives, so load-more stops at once.
     */
    private int total;
    public OrderListAdapter adapter;
    private HashMap viewCache;

    public final List<OrderDetail> getOrderDetails() {
        return this.orderDetails;
    }

    public final OrderListAdapter getAdapter() {
        // Throws UninitializedPropertyAccessException if called before initData has built the
        // adapter.
        OrderListAdapter current = this.adapter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adpter");

        }
        return current;
    }

    public final void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setTotal(final int total) {
        this.total = total;
    }

    public final int getTotal() {
        return total;
    }

    public void initContentView() {
        setContentView(R.layout.activity_offregistercancle_layout);

    }

    public void initView() {
        ((LoadMoreListView) this.findCachedViewById(R.id.lv_all)).setCanload(true);
        Function2<Integer, Integer, Integer> fun = (Function2) PairIntFunction.INSTANCE;
    }

    public void initData() {
        // The adapter must exist before loadOrders runs, because the response handler reaches it
        // through getAdapter.
        this.adapter = new OrderListAdapter(this.context, this.orderDetails);
        LoadMoreListView listView = (LoadMoreListView) this.findCachedViewById(R.id.lv_all);
        OrderListAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adpter");

        }
        listView.setAdapter(currentAdapter);
        this.loadOrders();
    }


    private void loadOrders() {

        // The callback reads pageIndex when the response arrives, not when the request was sent.
        PlatformApi.getProofOrders(pageSize, pageIndex, "CANCELLED", new JsonResponseHandler<SuperRequest<SuperItems<OrderDetail>>>() {

            @Override
            public void onResult(int code, SuperRequest<SuperItems<OrderDetail>> body) {
                if (body != null && body.isOk()) {
                    // Page 1 is a fresh load: store the new total, drop the old rows, and show the
                    // empty tip and disable load-more when no items came back.
                    if (pageIndex == 1) {
                        setTotal(body.getData().getTotal());
                        getOrderDetails().clear();
                        if (!CommonUtils.hasElements(body.getData().getItems())) {
                            ((LoadMoreListView) findCachedViewById(R.id.lv_all)).setCanload(false);
                            ViewUtils.show(findCachedViewById(R.id.order_tip));
                        } else {
                            ViewUtils.hide(findCachedViewById(R.id.order_tip));
                        }
                    }
                    getOrderDetails().addAll(body.getData().getItems());
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only an active indicator is stopped, so one handler serves both refresh and
                // load-more requests.
                if (((PtrClassicFrameLayout) findCachedViewById(R.id.pf_all)).isRefreshing()) {
                    ((PtrClassicFrameLayout) findCachedViewById(R.id.pf_all)).refreshComplete();
                }
                if (((LoadMoreListView) findCachedViewById(R.id.lv_all)).isLoading()) {
                    ((LoadMoreListView) findCachedViewById(R.id.lv_all)).finishLoading();
                }

            }

        });

    }

    public void initListener() {
        ((PtrClassicFrameLayout) this.findCachedViewById(R.id.pf_all)).setPtrHandler(new PtrDefaultHandler() {
            @Override

            public void onRefreshBegin(PtrFrame frame) {
                // Without a connection the header closes at once and nothing is requested;
                // otherwise load-more is re-enabled, since reaching the end or an empty list may
                // have turned it off.
                if (CommonUtils.isNetworkConnected(context)) {
                    setPageIndex(1);
                    ((LoadMoreListView) findCachedViewById(R.id.lv_all)).setCanload(true);
                    OffRegisterCancleActivity.refresh(OffRegisterCancleActivity.this);
                } else {
                    ((PtrClassicFrameLayout) findCachedViewById(R.id.pf_all)).refreshComplete();
                }
            }
        });
        ((LoadMoreListView) findCachedViewById(R.id.lv_all)).setOnLoadMoreListener((new LoadMoreListView.LoadMoreListener() {
            public final void onLoadMore() {
                // Example: with pageSize 10, total 25 and 20 rows loaded, 20/10+1 gives page 3,
                // which brings rows 21 to 25; once size reaches total, load-more is disabled and a
                // no-more-data toast is shown.
                if (getOrderDetails().size() < getTotal()) {
                    setPageIndex(getOrderDetails().size() / pageSize + 1);
                    OffRegisterCancleActivity.refresh(OffRegisterCancleActivity.this);
                } else {
                    ((LoadMoreListView) findCachedViewById(R.id.lv_all)).setCanload(false);
                    CommonUtils.showLoadingToast(context, OffRegisterCancleActivity.this.getString(R.string.xlistview_no_data));
                }
            }
        }));
        ((LoadMoreListView) findCachedViewById(R.id.lv_all)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The clicked position indexes orderDetails directly; the order id and type "1" go
                // to OrderDetailActivity.
                ActivityNavigator.navigateWithIdAndType(context, getOrderDetails().get(position).getOrderId(), "1", OrderDetailActivity.class);
            }
        });
        ((QTitleLayout) this.findCachedViewById(R.id.qTitleLayout)).setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            public final void onLeftClick() {
                finish();
            }
        });
    }


    public void initIntentData() {
    }

    /**
     * Reloads using the current pageIndex, so callers set the page first.
     */
    public static final void refresh(OffRegisterCancleActivity activity) {
        activity.loadOrders();
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored but reads back as absent, so a missing id is looked
        // up again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
