/*
 * Shows inventory for one fixed inventory category as a paged list with pull-to-refresh and
 * load-more. loadStock asks for one page starting at offset. On success it records the server's
 * total. When offset is 0 it also clears the list and shows or hides the empty-list tip. It then
 * appends the page and refreshes the adapter. Pull-to-refresh resets offset to 0, while load-more
 * moves offset to the number of items already held until that count reaches total; onFinish then
 * stops whichever indicator is running.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.StockData;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class StockActivity extends BaseActivity {

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private StockItemAdapter adapter;
    private QTitleLayout titleLayout;
    private TextView shipmentOfflineText;
    private LinearLayout orderTipLayout;
    /**
     * Start index of the next page request; 0 marks a fresh load that replaces the list instead of
     * extending it.
     */
    private int offset = 0;
    /**
     * Item count reported by the last successful response; load-more compares the list size
     * against it to decide whether another page exists.
     */
    private int total = 0;
    /**
     * Inventory category sent with every request; nothing in this class changes it.
     */
    private String inventoryType = "PHYSICAL";
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<StockItem> stockItems = new ArrayList<StockItem>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_stock_layout);
    }

    @Override
    public void findViews() {
        listView = findView(R.id.lv_all);
        refreshLayout = findView(R.id.pf_all);
        orderTipLayout = findView(R.id.order_tip);
        shipmentOfflineText = findView(R.id.tv_shipment_offline);
        titleLayout = findView(R.id.title);
        // Load-more starts enabled; it is switched off once the list reaches total and switched
        // back on by each refresh.
        listView.setCanload(true);
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void initData() {
        adapter = new StockItemAdapter(activity, stockItems, R.layout.item_stock_layout);
        listView.setAdapter(adapter);
        loadStock();
    }

    /**
     * A failed or non-ok response leaves the list and total untouched; only the indicators are
     * stopped in onFinish.
     */
    private void loadStock() {
        PlatformApi.getInventory(offset, new JsonResponseHandler<SuperRequest<StockData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<StockData> response) {
                if (response != null && response.isOks()) {
                    total = response.getData().getTotal();
                    if (offset == 0) {
                        stockItems.clear();
                        // An empty first page shows the empty-list tip and a non-empty one hides
                        // it, so a refresh that brings items back clears a tip shown earlier.
                        if (!CommonUtils.hasElements(response.getData().getItems())) {
                            ViewUtils.show(orderTipLayout);
                        } else {
                            ViewUtils.hide(orderTipLayout);
                        }
                    }
                    // Items are appended, so a later page extends the list, while with offset 0
                    // they fill the list cleared just above.
                    stockItems.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A request comes from either refresh or load-more, so each indicator is checked
                // before it is stopped and one handler serves both.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        }, inventoryType);
    }

    @Override
    public void readIntent() {

    }

    @Override
    public void initListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (stockItems.size() < total) {
                    // The offset is the number of items loaded. For example, 10 loaded of a total
                    // of 25 gives offset 10, then 20.
                    offset = stockItems.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadStock();
                } else {
                    // With every item loaded, load-more is turned off and a no-more-data toast is
                    // shown; the next refresh turns it back on.
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        refreshLayout.setPtrHandler(new com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(com.obratra.baselib.view.pulltorefresh.PtrFrameLayout ptrFrame) {
                // Without a network the refresh header is closed at once, because no request runs
                // that could reach onFinish and close it.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                } else {
                    DialogHelper.showTransparentDialog(activity);
                    listView.setCanload(true);
                    // Resetting offset makes loadStock replace the list instead of appending to
                    // it.
                    offset = 0;
                    loadStock();
                }
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                ActivityNavigator.navigateTo(activity, StcokBillActivity.class);
            }
        });
        shipmentOfflineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
