/*
 * Shows today's sales as a paged list under a header that holds the summed amount and the record
 * count. loadData fetches rows starting at offset, appends them to the list the adapter displays,
 * and records the server's total. Pull-to-refresh resets the offset and list and fetches the first
 * page. Load-more asks for the next page starting at the current row count. initData starts no
 * request. In this class, only the refresh and load-more handlers call loadData.
 */
package com.jalnetia.app.moudle.index;

import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.DaySaleByoffset;
import com.jalnetia.app.model.index.DaysaleBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class DaySaleMountActivity extends BaseActivity {
    private QTitleLayout titleView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private DaySaleAdapter adapter;
    private View headerView;
    private TextView rewardText,studentsText;

    /**
     * offset is the index of the first row to request. total is the row count from the last
     * successful response.
     */
    private int offset=0,total=0;

    /**
     * The adapter displays this same list, so any change must be followed by notifyDataSetChanged.
     */
    private List<DaysaleBean> items = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publiclodemorelistview_layout);
    }

    @Override
    public void findViews() {
        titleView = (QTitleLayout) findView(R.id.titleView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_product);
        listView = (LoadMoreListView) findView(R.id.lv_product);
        headerView = getLayoutInflater().inflate(R.layout.header_salemoutday_layout,null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setCanload(true);

        titleView.setMidText("当日销售额");
        adapter = new DaySaleAdapter(context,items,R.layout.item_saleofday_layout);
        listView.setAdapter(adapter);

        rewardText = (TextView) headerView.findViewById(R.id.reward_day_team);
        studentsText = (TextView) headerView.findViewById(R.id.proteges_salemount_day);
    }

    @Override
    public void readExtras() {

    }

    @Override
    public void initData() {
    }

    public void loadData() {
        // The callback reads offset when the response arrives, not when the request is sent.
        PlatformApi.getDaySaleStats(offset, new JsonResponseHandler<SuperRequest<DaySaleByoffset>>() {
            @Override
            public void onResult(int code, SuperRequest<DaySaleByoffset> response) {
                if(response!=null&&response.isOk()){
                    // total is refreshed on every successful page, so load-more always compares
                    // against the latest count.
                    total=response.getData().getTotal();
                    items.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                    // Only the first page fills the header summary. An empty first page also turns
                    // load-more off.
                    if(offset==0){
                        showSummary(response.getData());
                        if(!CommonUtils.hasElements(response.getData().getItems())){
                            listView.setCanload(false);
                        }
                    }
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

    private void showSummary(DaySaleByoffset daysaleBeans) {
        if(daysaleBeans!=null){
            // The summed amount is in cents. getTotal is shown as a plain count.
            rewardText.setText(CommonUtils.centsToString(daysaleBeans.getSumAmount()));
            studentsText.setText(""+daysaleBeans.getTotal());
        }
    }

    @Override
    public void initListeners() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                DaySaleMountActivity.this.finish();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: total 25 loads offsets 0, 10 and 20 for 25 rows. The next scroll
                // reaches the else branch. The offset follows the rows loaded, so a failed page is
                // requested again.
                if (items.size() < total) {
                    offset=items.size();
                    loadData();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // When offline, the spinner stops at once and the current rows stay.
                if (!CommonUtils.isNetworkConnected(context)) {
                    refreshLayout.refreshComplete();
                } else {
                    // offset is reset before loadData because the callback uses offset 0 to refill
                    // the header. Clearing and notifying empties the list while the request runs.
                    // Load-more is turned back on in case an earlier end of list turned it off.
                    offset = 0;
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.setCanload(true);
                    loadData();
                }
            }
        });
    }
}
