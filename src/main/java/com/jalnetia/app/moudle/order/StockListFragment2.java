/*
 * Shows a paged inventory list for the type string given to newInstance, with pull-to-refresh and
 * load-more. loadStockList requests the page at pageOffset. Its callback updates total, replaces
 * items when the offset is 0 or appends them otherwise, and notifies the adapter. Its onFinish
 * closes whichever indicator is running. Refresh, load-more and UpgradeEvent each set pageOffset
 * and the load-more flag before calling loadStockList. bindListeners relies on the adapter that
 * initData creates, and both rely on the views found in initView.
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
import com.jalnetia.app.model.order.StockData;
import com.jalnetia.app.model.order.StockItem;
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

public class StockListFragment2 extends BaseFragment {

    /**
     * Inventory category sent with every request, and the value "TODELIVER" also enables tapping
     * an item to open its delivery screen.
     */
    private String type;

    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout tipLayout;
    private StockItemAdapter adapter;

    /**
     * Offset of the next request, where 0 marks a fresh first page whose result replaces items
     * instead of appending.
     */
    private int pageOffset = 0;
    /**
     * Total item count reported by the last successful response, and load-more stops requesting
     * once items.size() reaches it.
     */
    private int total = 0;
    private List<StockItem> items = new ArrayList<>();


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stock_layout,null);
        return v;
    }

    /**
     * Create instances through this factory, because onCreate reads the type back from the
     * arguments bundle it sets here.
     */
    public static StockListFragment2 newInstance(String type){
        StockListFragment2 f = new StockListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
    }

    @Override
    public void initView(View view) {
        listView = (LoadMoreListView) findView(R.id.lv_all);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        tipLayout = (LinearLayout) findView(R.id.order_tip);

        listView.setCanload(true);
        // Starts the refresh indicator immediately, and onFinish closes it when the first request
        // ends.
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void initData() {
        // The adapter shares the items list, so the callback only mutates items and calls
        // notifyDataSetChanged.
        adapter  = new StockItemAdapter(activity,items,R.layout.item_stock_layout);
        listView.setAdapter(adapter);
        loadStockList();
    }

    /**
     * The result handler and onFinish both run later, after the request returns, so pageOffset is
     * read again inside the callback at that time.
     */
    private void loadStockList(){
        PlatformApi.getInventory(pageOffset, new JsonResponseHandler<SuperRequest<StockData>>(){
            @Override
            public void onResult(int code, SuperRequest<StockData> body) {
                // A null or non-ok response leaves items and total unchanged, and onFinish still
                // stops the indicators.
                if (body!=null&&body.isOks()){
                    total = body.getData().getTotal();

                    // Offset 0 clears the old rows and shows the empty tip only when the first
                    // page has no items. Later pages never touch the tip.
                    if (pageOffset==0){
                        items.clear();
                        if (!CommonUtils.hasElements(body.getData().getItems())){
                            ViewUtils.show(tipLayout);
                        } else {
                            ViewUtils.hide(tipLayout);
                        }
                    }
                    items.addAll(body.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            // Stops the refresh or load-more indicator that started this request, whichever one is
            // active.
            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout.isRefreshing()){
                    refreshLayout.refreshComplete();
                }

                if (listView.isLoading()){
                    listView.finishLoading();
                }
            }
        },type);
    }

    @Override
    public void bindListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of items loaded. For example, after 20 items with a total
                // of 25, the next request uses offset 20. Once items reach total, load-more is switched
                // off until a refresh or a matching event turns it back on.
                if (items.size()<total){
                    pageOffset = items.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadStockList();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity,getString(R.string.xlistview_no_data));
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network the refresh closes at once and nothing is requested, so the
                // current rows stay.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())){
                    refreshLayout.refreshComplete();
                } else {
                    DialogHelper.showTransparentDialog(activity);
                    // Load-more is switched back on because reaching total earlier may have turned
                    // it off.
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadStockList();
                }
            }
        });

        // The adapter from initData must already exist here, and only the to-deliver list passes
        // the tapped item on to TodeliveryActivity.
        if("TODELIVER".equals(type)){
            adapter.setItemActionListener(new ItemActionListener<StockItem>() {
                @Override
                public void onItemAction(StockItem o, int actionId, int position) {
                    ActivityNavigator.navigateWithObject(activity,o,TodeliveryActivity.class);
                }
            });
        }
    }

    /**
     * Reloads from the first page when any loaded item's product id equals the event's order
     * value. The loop does not stop at a match, so two matching items start two reloads.
     */
    public void onEvent(UpgradeEvent upgradeEvent) {
        if (upgradeEvent != null) {
            for (StockItem item : items){
                if (item.getProductId() == upgradeEvent.getOrder()){
                    listView.setCanload(true);
                    pageOffset = 0;
                    loadStockList();
                }
            }
        }
    }
}
