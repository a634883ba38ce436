/*
 * Shows one tab of paged orders, filtered by a type number and an ownership flag that newInstance
 * stores in the arguments. initData wires the adapter callbacks and loads the first page, and
 * initListeners adds item clicks, load-more, pull-to-refresh and a CallbackDispatcher hook. Every
 * reload path sets pageOffset and then calls loadOrders, whose handler replaces or extends the
 * shared orders list and then stops the refresh and load-more indicators. The onEvent methods
 * remove deleted orders, reload after an upgrade and react to payment results for the order last
 * sent to payment.
 */
package com.jalnetia.app.moudle.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.AllSaleOrderData;
import com.jalnetia.app.model.order.DeleteEvent;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.pay.PayEvent;
import com.jalnetia.app.moudle.good.PayWayChooseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CallbackDispatcher;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class OrderListFragment2 extends BaseFragment {
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * pageOffset is the item offset of the requested page and moves in steps of 10; totalCount is
     * the server's total and decides whether another page exists.
     */
    private int orderType, pageOffset = 0, totalCount = 0;
    private OrderListAdapter adapter;
    private boolean isMine;
    private List<OrderDetail> orders = new ArrayList<>();
    private LinearLayout tipLayout;
    /**
     * Set when an order is sent to the pay flow; onEvent(PayEvent) reads its id after a successful
     * payment.
     */
    private OrderDetail selectedOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment is expected to be built through
        // newInstance; a missing "type" reads as 0.
        orderType = getArguments().getInt("type");
        isMine = getArguments().getBoolean("ismy");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_layout, null);
    }

    public static OrderListFragment2 newInstance(int type, boolean isMine) {
        OrderListFragment2 fragment = new OrderListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("ismy", isMine);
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
        adapter = new OrderListAdapter(activity, orders);
        listView.setAdapter(adapter);
        // Removing the order from the shared list and then notifying drops its row without asking
        // the server again.
        adapter.setOrderActionListener(new OrderListAdapter.OnOrderActionListener() {
            @Override
            public void onOrderAction(OrderDetail orderDetail) {
                orders.remove(orderDetail);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setRefreshListener(new OrderListAdapter.OnRefreshListener() {
            @Override
            public void onRefreshRequested() {
                // Resets to the first page so the response handler clears the list instead of
                // appending to it.
                DialogHelper.showTransparentDialog(activity);
                pageOffset = 0;
                loadOrders();
            }
        });
        adapter.setOperationListener(new OrderListAdapter.OnOrderOperationListener() {
            @Override
            public void onOperate(int Code, OrderDetail order) {
                // Kept so that onEvent(PayEvent) can post an UpgradeEvent for this order once
                // payment succeeds.
                selectedOrder = order;
                ActivityNavigator.navigateWithTypeAmountValue(activity, Code, order.getOrderAmount(), order.getOrderId() + "",
                        PayWayChooseActivity.class);
            }
        });
        loadOrders();
    }

    private void loadOrders() {
        // Offset at call time, captured so that onFinish can tell whether pageOffset was changed
        // by another request while this one was in flight.
        final int requestOffset = pageOffset;
        PlatformApi.getOrderList(pageOffset, new JsonResponseHandler<SuperRequest<AllSaleOrderData>>() {
            // Set only by a successful response; onFinish uses it to decide whether to roll back a
            // failed page.
            private boolean loaded;

            @Override
            public void onResult(int code, SuperRequest<AllSaleOrderData> result) {
                if (result != null && result.isOks()) {
                    totalCount = result.getData().getTotal();
                    // Reads the current pageOffset: on the first page the list is cleared, and the
                    // empty tip is shown when no items came back and hidden otherwise.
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
                    loaded = true;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Undoes the step that onLoadMore took when a later page fails, so the next
                // load-more asks for the same page. For example, a failed request at 20 leaves
                // pageOffset at 10, and the next scroll requests 20 again. The equality check
                // leaves alone a reset to 0 made by a newer refresh.
                if (!loaded && requestOffset > 0 && pageOffset == requestOffset)
                    pageOffset -= 10;
                // Runs whether or not the request succeeded, so neither spinner stays stuck.
                if (refreshLayout.isRefreshing())
                    refreshLayout.refreshComplete();
                if (listView.isLoading())
                    listView.finishLoading();
            }
        }, statusForType(orderType), isMine);
    }


    /**
     * Maps tab numbers 1 to 5 to the status string sent with the list request; 0 and any other
     * value give null, which is passed unchanged to getOrderList along with isMine.
     */
    private String statusForType(int orderType) {
        String status = null;
        switch (orderType) {
            case 1:
                status = "UNPAID";
                break;
            case 2:
                status = "NON_SHIPPED";
                break;
            case 3:
                status = "SHIPPED";
                break;
            case 4:
                status = "CANCELLED";
                break;
            case 5:
                status = "FORWARDED";
                break;
        }
        return status;
    }

    @Override
    public void initListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header views, so the header count is subtracted
                // before indexing orders.
                ActivityNavigator.navigateWithId(activity, orders.get(position - listView.getHeaderViewsCount()).getOrderId(), OrderDetailActivity.class);
            }
        });


        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {


            @Override
            public void onLoadMore() {
                // Example: with totalCount 25 and 20 rows loaded, pageOffset moves to 20. At 25
                // rows, loading is switched off and a no-more-data toast is shown.
                if (orders.size() < totalCount) {
                    pageOffset += 10;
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
                // Without a network the pull is ended at once and the list is left as it is.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                } else {
                    DialogHelper.showTransparentDialog(activity);
                    // Re-enables load-more, which onLoadMore switches off on reaching the end.
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadOrders();
                }
            }
        });
        CallbackDispatcher.getInstance().setObjectListener(new CallbackDispatcher.ObjectIntCallback() {
            @Override
            public void onObjectEvent(Object data, int netEvent) {
                // Event 1 reloads tabs 1 and 0, and event 2 reloads tab 2; other events and other
                // tabs are ignored.
                switch (netEvent) {
                    case 1:
                        if (orderType == 1 || orderType == 0) {
                            listView.setCanload(true);
                            pageOffset = 0;
                            loadOrders();
                        }
                        break;
                    case 2:
                        if (orderType == 2) {
                            listView.setCanload(true);
                            pageOffset = 0;
                            loadOrders();
                        }
                        break;
                }
            }
        });
    }

    public void onEvent(DeleteEvent event) {
        if (event != null) {
            // Uses the iterator so that matching orders can be removed during the loop; every
            // order carrying the event's id is removed.
            for (Iterator<OrderDetail> iterator = orders.iterator(); iterator.hasNext(); ) {
                OrderDetail order = iterator.next();
                if (order.getOrderId() == event.getOrder())
                    iterator.remove();
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(UpgradeEvent event) {
        if (event != null) {
            // A reload from the first page starts for each listed order whose id matches the
            // event; an unlisted id does nothing.
            for (OrderDetail order : orders) {
                if (order.getOrderId() == event.getOrder()) {
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadOrders();
                }
            }
        }
    }

    public void onEvent(PayEvent event) {
        // Only the tab whose type equals the event's request type reacts. Type 0 shows a success
        // toast and posts an UpgradeEvent for selectedOrder, the event that onEvent(UpgradeEvent)
        // reloads on. Type 1 shows the event's message or a fixed fallback, type 2 shows a fixed
        // toast, and any other type does nothing.
        if (event.getRequestType() == orderType) {
            switch (event.getType()) {
                case 0:
                    CommonUtils.showLoadingToast(activity, getString(R.string.pay_successfull));
                    EventBus.getDefault().post(new UpgradeEvent(selectedOrder.getOrderId()));
                    break;
                case 1:
                    if (event.getMessage() != null)
                        CommonUtils.showLoadingToast(activity, event.getMessage());
                    else
                        CommonUtils.showLoadingToast(activity, "支付失败");
                    break;
                case 2:
                    CommonUtils.showLoadingToast(activity, "二维码生成成功");
                    break;

            }
        }
    }
}
