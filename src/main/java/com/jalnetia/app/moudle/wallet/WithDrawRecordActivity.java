/*
 * Paged list of the user's withdrawal records with pull-to-refresh and load-more. pageOffset and
 * total are shared between the listeners and loadRecords. A refresh resets the offset to 0, a
 * load-more sets it to the number of rows already held, and each response updates total. A
 * response for offset 0 replaces the list and toggles the empty tip, while later pages append, and
 * onFinish ends whichever spinner was running.
 */
package com.jalnetia.app.moudle.wallet;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.WithdrawBean;
import com.jalnetia.app.model.wallet.WithdrawData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecordActivity extends BaseActivity {

    private List<WithdrawBean> items = new ArrayList<>();
    WithdrawAdapter adapter;
    /**
     * pageOffset is the row index the next request starts from; total is the full record count
     * from the latest response.
     */
    private int pageOffset, total;

    QTitleLayout titleLayout;
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListView listView;
    TipsView tipsView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_bill_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        titleLayout.setMidText("提现记录");
        titleLayout.refreshTitle();
        listView = (LoadMoreListView) findView(R.id.lv_bill);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_bill);
        tipsView = (TipsView) findView(R.id.tipsView);
        tipsView.setTipsTt("您暂无相关的提现记录");
    }

    @Override
    public void loadData() {
        adapter = new WithdrawAdapter(items, context);
        listView.setAdapter(adapter);
        // Load-more starts enabled; it is turned off when the first page is empty or every record
        // is loaded.
        listView.setCanload(true);
        loadRecords();
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // When offline, the refresh indicator is closed at once and the offset and list
                // stay as they were.
                if (!CommonUtils.isNetworkConnected(context)) {
                    refreshLayout.refreshComplete();
                } else {
                    pageOffset = 0;
                    // A refresh re-enables load-more, which an earlier end of list may have turned
                    // off.
                    listView.setCanload(true);
                    loadRecords();
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total 25 and 20 rows held, the next request starts at offset 20; at 25 rows
                // load-more is disabled and a no-more-data toast shows.
                if (items.size() < total) {
                    pageOffset = items.size();
                    loadRecords();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
                }
            }
        });
    }

    private void loadRecords() {
        // The offset is captured at call time, so a later change to pageOffset cannot change
        // whether this reply replaces or appends.
        final int requestOffset = pageOffset;
        PlatformApi.getWithdrawRecords(requestOffset, new JsonResponseHandler<SuperRequest<WithdrawData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WithdrawData> request) {
                if (request != null && request.isOk()) {
                    total = request.getData().getTotal();
                    if (requestOffset == 0) {
                        items.clear();
                        if (!CommonUtils.hasElements(request.getData().getItems())) {
                            listView.setCanload(false);
                            tipsView.show();
                        } else {
                            tipsView.hide();
                        }
                    }
                    // Rows are appended after the optional clear, so a first page fills an empty
                    // list and later pages extend it.
                    items.addAll(request.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
