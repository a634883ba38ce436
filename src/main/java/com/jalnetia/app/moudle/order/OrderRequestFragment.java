/*
 * Shows a paged list of inventory orders, filtered by the "type" and "requestType" strings that
 * newInstance stores in the arguments. initData creates the adapter and loads the first page.
 * initListeners then adds load-more, pull-to-refresh and row actions, each of which sets
 * pageOffset and calls loadOrders. The response handler replaces the shared orders list on the
 * first page and appends to it otherwise. The onEvent methods reload from the start after an
 * upgrade to a listed order or after any update.
 */
package com.jalnetia.app.moudle.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.AllSaleOrderData;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpdateEvent;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRequestFragment extends BaseFragment {
    private OrderDetailAdapter adapter;
    /**
     * Offset sent to getInventoryOrderList; 0 means the first page and causes the list to be
     * replaced.
     */
    private int pageOffset = 0;
    private int totalCount = 0;
    private List<OrderDetail> orders = new ArrayList<>();

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private String type;
    private String requestType;
    private LinearLayout tipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        requestType = getArguments().getString("requestType");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_layout, null);
    }

    public static OrderRequestFragment newInstance(String type, String requestType) {
        OrderRequestFragment fragment = new OrderRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("requestType", requestType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews(View view) {
        listView = (LoadMoreListView) findView(R.id.lv_all);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        tipLayout = (LinearLayout) findView(R.id.order_tip);
        listView.setCanload(true);
        refreshLayout.disableWhenHorizontalMove(true);
    }

    @Override
    public void initData() {
        adapter = new OrderDetailAdapter(activity, orders, R.layout.item_shipment_layout);
        listView.setAdapter(adapter);
        loadOrders();
    }

    @Override
    public void initListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {


            @Override
            public void onLoadMore() {
                if (orders.size() < totalCount) {
                    // The next offset is the number of rows already shown, so a failed request
                    // leaves it unchanged and the next load-more simply asks again. For example,
                    // with 23 in total and 10 rows shown, the request uses offset 10.
                    pageOffset = orders.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadOrders();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network the pull indicator is closed and nothing is fetched.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                } else {
                    DialogHelper.showTransparentDialog(activity);
                    // Load-more is re-enabled because reaching the end switches it off.
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadOrders();
                }
            }
        });

        // Uses the adapter built in initData, so initData must have run first; otherwise this call
        // throws a NullPointerException.
        adapter.setItemActionListener(new ItemActionListener<OrderDetail>() {
            @Override
            public void onItemAction(OrderDetail item, int actionId, int position) {
                super.onItemAction(item, actionId, position);
                // Action ids are the view ids the adapter reports. The row opens the shipment
                // detail, the delete view cancels the order on the server, and any other id is
                // ignored.
                switch (actionId) {
                    case R.id.parentId:
                        ActivityNavigator.navigateWithId(activity, item.getOrderId(), ShipmentDetailActivity.class);
                        break;
                    case R.id.tv_delete:
                        PlatformApi.cancelInventoryOrder(item.getOrderId(), new JsonResponseHandler<BaseResponse>() {
                            @Override
                            public void onResult(int code, BaseResponse result) {
                                // Only a successful cancel reloads from offset 0, so the list
                                // shows the server's new state.
                                if (result != null && result.isOk()) {
                                    CommonUtils.showLoadingToast(activity, "提交成功");
                                    listView.setCanload(true);
                                    pageOffset = 0;
                                    loadOrders();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

        });
    }

    private void loadOrders() {
        PlatformApi.getInventoryOrderList(pageOffset, new JsonResponseHandler<SuperRequest<AllSaleOrderData>>() {

            @Override
            public void onResult(int code, SuperRequest<AllSaleOrderData> result) {
                if (result != null && result.isOks()) {
                    totalCount = result.getData().getTotal();
                    // On the first page the list is cleared, and the empty tip is shown if nothing
                    // came back and hidden otherwise; later pages are appended.
                    if (pageOffset == 0) {
                        orders.clear();
                        if (!CommonUtils.hasElements(result.getData().getItems())) {
                            ViewUtils.show(tipLayout);
                        } else {
                            ViewUtils.hide(tipLayout);
                        }
                    }
                    orders.addAll(result.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Stops both spinners whatever the outcome, since a failed response adds nothing
                // to orders.
                super.onFinish();
                if (refreshLayout.isRefreshing())
                    refreshLayout.refreshComplete();
                if (listView.isLoading())
                    listView.finishLoading();
            }
        }, type, requestType);
    }


    public void onEvent(UpgradeEvent event) {
        if (event != null) {
            // Reloads from offset 0 for each matching order; an event for an order not in the list
            // is ignored.
            for (OrderDetail order : orders) {
                if (order.getOrderId() == event.getOrder()) {
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadOrders();
                }
            }
        }
    }

    /**
     * Unlike UpgradeEvent, any UpdateEvent reloads from the first page without checking its
     * content.
     */
    public void onEvent(UpdateEvent event) {
        listView.setCanload(true);
        pageOffset = 0;
        loadOrders();
    }
}
