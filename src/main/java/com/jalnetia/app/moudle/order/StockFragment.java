/*
 * Shows the user's inventory as a paged list with pull-to-refresh and load-more. Both gestures go
 * through loadData, which requests a page starting at offset. Offset 0 replaces the list and
 * toggles the empty tip; any other offset appends to it. The total from the last response decides
 * whether load-more fetches another page or turns itself off. onFinish closes whichever indicator,
 * refresh or load-more, was active.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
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
import java.util.List;

public class StockFragment extends BaseFragment {
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    /**
     * Index of the first item to request; 0 means a fresh load that clears the list.
     */
    private int offset = 0;
    private StockItemAdapter adapter;
    /**
     * Item count reported by the server, compared with the loaded size to tell whether more pages
     * exist.
     */
    private int total = 0;
    private List<StockItem> stockItems = new ArrayList<>();
    private LinearLayout orderTip;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_layout, null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        listView = findView(R.id.lv_all);
        refreshLayout = findView(R.id.pf_all);
        orderTip = findView(R.id.order_tip);
        listView.setCanload(true);
        // Puts the layout into its refreshing state on open; onFinish later ends it when
        // isRefreshing reports true.
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void initAdapter() {
        adapter=new StockItemAdapter(activity,stockItems,R.layout.item_stock_layout);
        listView.setAdapter(adapter);

        // The first page is requested right after the adapter is attached, while offset is still
        // 0.
        loadData();
    }

    private void loadData() {
        PlatformApi.getInventory(offset, new JsonResponseHandler<SuperRequest<StockData>>() {
            @Override
            public void onResult(int responseCode, SuperRequest<StockData> result) {
                // A null or failed response leaves the list as it is; onFinish still resets the
                // indicators.
                if(result!=null&&result.isOks()){
                    total = result.getData().getTotal();
                    // At offset 0 the old rows are dropped first, and the tip layout is shown only
                    // if the first page is empty.
                    if(offset==0){
                        stockItems.clear();
                        if(!CommonUtils.hasElements(result.getData().getItems())){
                            ViewUtils.show(orderTip);

                        }else{
                            ViewUtils.hide(orderTip);
                        }
                    }
                    stockItems.addAll(result.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // One callback ends both refresh and load-more requests, so each indicator is
                // closed only if it is active.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        }, null);
    }

    @Override
    public void initListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with 20 items loaded and a total of 45, offset becomes 20 and the next
                // page is fetched. Once all 45 are loaded, load-more is switched off and a no-data
                // toast is shown.
                if(stockItems.size()<total){
                    offset=stockItems.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadData();
                }else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.xlistview_no_data));
                }

            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network connection the refresh ends at once and no request is made.
                if(!CommonUtils.isNetworkConnected(MbbAplication.getInstance())){
                    refreshLayout.refreshComplete();
                    return;
                }else{
                    DialogHelper.showTransparentDialog(activity);
                    // Load-more is turned back on because reaching the end of the list earlier may
                    // have switched it off.
                    listView.setCanload(true);
                    offset=0;
                    loadData();

                }
            }
        });
    }
}
