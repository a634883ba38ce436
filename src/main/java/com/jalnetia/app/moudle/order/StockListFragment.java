/*
 * Shows one type of keeper inventory as a paged list with pull-to-refresh and load-more, and opens
 * the pack-conversion or frozen-stock screens from its rows. The type comes from the arguments set
 * by newInstance. The user id arrives later through a LoadDataEvent, and no page is requested
 * while it is 0. loadStockList pages with offset and total: offset 0 replaces the list, and larger
 * offsets append to it. For a conversion, loadChangePacks fetches the rules and then either opens
 * StockChangePackActivity directly or shows a picker dialog first.
 */
package com.jalnetia.app.moudle.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.ChangePackData;
import com.jalnetia.app.model.order.StockData;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.personal.ChangeDataEvent;
import com.jalnetia.app.model.personal.LoadDataEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockListFragment extends BaseFragment {

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * Start index of the next page; every full reload resets it to 0.
     */
    private int offset = 0;
    private UnitedStockAdapter adapter;
    private int total = 0;
    private List<StockItem> stockItems = new ArrayList<>();
    /**
     * Conversion rules for the selected spec. The list is shared with changePackAdapter and
     * refilled by loadChangePacks.
     */
    private List<ChangePackData> changePacks = new ArrayList<>();
    private ChangePackAdapter2 changePackAdapter;
    private long productSpecId;
    /**
     * Stays 0 until a LoadDataEvent supplies it; refreshes make no request while it is 0.
     */
    private long userId;
    AlertDialog changePackDialog;
    private LinearLayout tipLayout;
    private String type;
    /**
     * Together with selectedItem, records the spec index and item of the last conversion request,
     * so the asynchronous callbacks can pass them on to StockChangePackActivity.
     */
    private int position;
    private StockItem selectedItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_layout, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    public static StockListFragment newInstance(String type) {
        StockListFragment fragment = new StockListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        listView = findView(R.id.lv_all);
        refreshLayout = findView(R.id.pf_all);
        tipLayout = findView(R.id.order_tip);
        listView.setCanload(true);
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posts a ChangeDataEvent with 0 when the page becomes visible to the user and with 1
            // when it is hidden.
            EventBus.getDefault().post(new ChangeDataEvent(0));
        } else {
            EventBus.getDefault().post(new ChangeDataEvent(1));
        }

    }

    @Override
    public void initAdapter() {
        adapter = new UnitedStockAdapter(activity, stockItems, R.layout.item_unitedstock_layout);
        listView.setAdapter(adapter);
    }

    private void loadStockList(long uid) {
        PlatformApi.getKeeperInventory(offset, uid, new JsonResponseHandler<SuperRequest<StockData>>() {
            @Override
            public void onResult(int responseCode, SuperRequest<StockData> result) {
                if (result != null && result.isOks()) {
                    total = result.getData().getTotal();
                    // Offset 0 clears the rows and shows the tip layout only when the first page
                    // is empty; larger offsets append to the list.
                    if (offset == 0) {
                        stockItems.clear();
                        if (!CommonUtils.hasElements(result.getData().getItems())) {
                            ViewUtils.show(tipLayout);

                        } else {
                            ViewUtils.hide(tipLayout);
                        }
                    }
                    stockItems.addAll(result.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // One callback ends both refresh and load-more, so each indicator is closed only
                // if it is active.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        }, type);
    }

    @Override
    public void initListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with 10 of 25 items loaded, offset is set to 10 and the next page is
                // requested for userId. At 25 of 25, load-more is turned off and a no-data toast
                // appears.
                if (stockItems.size() < total) {
                    offset = stockItems.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadStockList(userId);
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.xlistview_no_data));
                }

            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                    return;
                } else {
                    listView.setCanload(true);
                    offset = 0;
                    // Until a LoadDataEvent has set userId, a refresh ends at once without a
                    // request.
                    if (userId != 0) {
                        DialogHelper.showTransparentDialog(activity);
                        loadStockList(userId);
                    } else {
                        refreshLayout.refreshComplete();
                    }


                }
            }
        });
        // For the TODELIVER type, any row action opens TodeliveryActivity with the row's data,
        // whatever the action id. The method returns before the second listener is set.
        if ("TODELIVER".equals(type)) {
            adapter.setOnItemActionListener(new ItemActionListener<StockItem>() {
                @Override
                public void onItemAction(StockItem data, int action, int position) {
                    ActivityNavigator.navigateWithObject(activity, data, TodeliveryActivity.class);
                }
            });
            return;
        }
        // For other types this listener is the one left on the adapter.
        adapter.setOnItemActionListener(new ItemActionListener<StockItem>() {
            @Override
            public void onItemAction(StockItem data, int action, int position) {
                switch (action) {
                    case R.id.tv_change:
                        // Here position indexes the item's product specs, not the list row, and
                        // the spec at that index supplies productSpecId. A new ChangePackAdapter2
                        // is built over the shared changePacks list before the rules load, so the
                        // callback can notify it.
                        productSpecId = data.getProductSpecs().get(position).getProductSpecId();
                        changePackAdapter = new ChangePackAdapter2(activity, changePacks, R.layout.item_stockpack_choose, productSpecId);
                        StockListFragment.this.position = position;
                        selectedItem = data;
                        loadChangePacks(productSpecId);
                        break;
                    case R.id.tv_frozen:
                        // Passes the spec position, userId and the item to
                        // FrozenStockDetailActivity.
                        ActivityNavigator.navigateWithTypeIdObject(activity, position, userId, data, FrozenStockDetailActivity.class);
                        break;
                }
            }
        });
    }

    private void loadChangePacks(long productSpecId) {
        PlatformApi.getSkuConvertRules(productSpecId, new JsonResponseHandler<SuperRequest<List<ChangePackData>>>() {
            @Override
            public void onResult(int responseCode, SuperRequest<List<ChangePackData>> result) {
                // A null, failed or empty response only shows a toast and leaves changePacks
                // untouched.
                if (result != null && result.isOk() && CommonUtils.hasElements(result.getData())) {
                    changePacks.clear();
                    // With two or more rules, the user picks one in a dialog. With exactly one,
                    // the picker is skipped and that rule goes straight to StockChangePackActivity
                    // with the selected item and spec position. Example: 3 rules fill the adapter
                    // and open the dialog; 1 rule navigates at once.
                    if (result.getData().size() >= 2) {
                        changePacks.addAll(result.getData());
                        changePackAdapter.notifyDataSetChanged();
                        showChangePackDialog();
                    } else {
                        ActivityNavigator.navigateWithTwoObjects(activity, result.getData().get(0), selectedItem,position, StockChangePackActivity.class);

                    }
                } else {
                    CommonUtils.showLoadingToast((Context) activity, "当前无规格可选");
                }

            }
        });
    }

    private void showChangePackDialog() {
        // The dialog's own click handler does nothing. The choice arrives through the adapter's
        // item action listener set below, which navigates and then dismisses the dialog.
        changePackDialog = new AlertDialog.Builder(activity)
                .setTitle("选择转换包装")
                .setAdapter(changePackAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        changePackDialog.show();
        changePackAdapter.setOnItemActionListener(new ItemActionListener<ChangePackData>() {
            @Override
            public void onItemAction(ChangePackData data, int action, int position) {
                ActivityNavigator.navigateWithTwoObjects(activity, data,selectedItem,StockListFragment.this.position, StockChangePackActivity.class);
                changePackDialog.dismiss();
            }
        });
    }

    /**
     * Reloads from the first page when a loaded item's product id equals the event's order value.
     * Each matching item starts its own reload.
     */
    public void onEvent(UpgradeEvent event) {
        if (event != null) {
            for (StockItem stockItem : stockItems) {
                if (stockItem.getProductId() == event.getOrder()) {
                    listView.setCanload(true);
                    offset = 0;
                    loadStockList(userId);
                }
            }
        }
    }

    /**
     * The work is posted to the UI thread because the event can be delivered on another thread. It
     * stores the user id and reloads from offset 0; an id of 0 only shows the tip layout.
     */
    public void onEvent(final LoadDataEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userId = event.getUserid();
                listView.setCanload(true);
                offset = 0;
                if (userId != 0) {
                    loadStockList(userId);
                } else {
                    ViewUtils.show(tipLayout);
                }

            }
        });


    }
}
