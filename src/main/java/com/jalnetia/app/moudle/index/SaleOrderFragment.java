/*
 * Shows a paged, pull-to-refresh list of orders for one type, with a header total. activityType
 * picks achievement (0) or profit (other values) for both the header labels and the adapter, and
 * type is passed through to the request. Every page load goes through loadOrders, which tags the
 * request with the offset it asked for and drops replies that no longer match, while offset 0
 * replaces the list and the header total.
 */
package com.jalnetia.app.moudle.index;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.AllSaleOrderData;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderFragment extends BaseFragment{

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView achievementText;
    private TextView totalText;

    private OrderDetailAdapter orderAdapter;
    private List<OrderDetail> orders = new ArrayList<>();
    private int pageOffset = 0;
    private int total = 0;
    private String type = null;
    private int activityType;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_layout, null);
    }

    /**
     * The values go into arguments so they survive the fragment being recreated; onCreate reads
     * them back.
     */
    public static SaleOrderFragment newInstance(String type, int activityType) {
        SaleOrderFragment instance = new SaleOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("activityType", activityType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before the fragment's view is created, so the view setup
        // can rely on activityType already being set.
        type = getArguments().getString("type");
        activityType = getArguments().getInt("activityType");
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        listView = (LoadMoreListView) findView(R.id.lv_all);
        // The label and total live in a list header view, so they scroll with the orders.
        View header = LayoutInflater.from(activity).inflate(R.layout.header_index_layout, null);
        achievementText = (TextView) header.findViewById(R.id.tv_reward_tip);
        totalText = (TextView) header.findViewById(R.id.reward_day_team);
        if (activityType == 0) {
            achievementText.setText("销售业绩 (元)");
        } else {
            achievementText.setText("我的利润 (元)");
        }

        listView.addHeaderView(header);
    }

    @Override
    public void setupAdapter() {
        orderAdapter = new OrderDetailAdapter(activity, orders, R.layout.item_achofcom_layout, activityType);
        listView.setAdapter(orderAdapter);

        // Loading more is enabled and the first page requested at offset 0.
        listView.setCanload(true);
        loadOrders();
    }

    @Override
    public void bindListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only while fewer orders are held than the server total. The offset is
                // the number of orders held, e.g. 0, 10, 20.
                if (orders.size() < total) {
                    pageOffset = orders.size();
                    loadOrders();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.xlistview_no_data));
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Without a network the refresh is ended at once so the indicator stops; otherwise
                // loading more is re-enabled, since reaching the end turns it off, and paging
                // restarts at 0.
                if (CommonUtils.isNetworkConnected(activity)) {
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadOrders();
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    private void loadOrders() {
        // The offset is captured per request. If a refresh resets pageOffset to 0 while a request
        // for 10 is still pending, that reply finds 10 != 0 and is dropped, so stale pages are not
        // appended.
        final int requestOffset = pageOffset;
        PlatformApi.getProfitOrAchievement(activityType, type, requestOffset, new JsonResponseHandler<SuperRequest<AllSaleOrderData>>() {
            @Override
            public void onResult(int code, SuperRequest<AllSaleOrderData> response) {
                // A null response is ignored and leaves the list unchanged.
                if (response == null) return;
                if (requestOffset != pageOffset) return;
                if (response.isOk()) {
                    total = response.getData().getTotal();
                    // Offset 0 means a first load or refresh, so the list is replaced and the
                    // header total updated; later pages only append.
                    if (requestOffset == 0) {
                        orders.clear();
                        showSummary(response.getData());
                    }
                    orders.addAll(response.getData().getItems());
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both the pull-to-refresh and load-more indicators are stopped here, whichever
                // one started the request.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
    }

    /**
     * The header total is formatted by centsToString and sums achievement or profit to match
     * activityType.
     */
    private void showSummary(AllSaleOrderData data) {
        if (activityType == 0) {
            totalText.setText(CommonUtils.centsToString(data.getSumOrderAchievement()));
        } else {
            totalText.setText(CommonUtils.centsToString(data.getSumOrderProfit()));
        }
    }
}
