/*
 * Shows today's team commission as a paged list under a header that holds the team's total
 * commission and the students' total sales. loadData fetches rows starting at offset, appends them
 * to the list the adapter displays, and stores the server's total. The first page also fills the
 * header and decides whether its column heading appears. Pull-to-refresh resets the paging state
 * and fetches the first page. Load-more asks for the next page starting at the current row count.
 * initData starts no request. Only the refresh and load-more handlers call loadData here.
 */
package com.jalnetia.app.moudle.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.DayTeamCommission;
import com.jalnetia.app.model.index.UserTeamOrderCommissionSummary;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class DayTeamCommissionActivity extends BaseActivity {
    private QTitleLayout titleView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private TeamCommissionAdapter adapter;
    private View headerView;
    private TextView rewardText, studentsText;

    /**
     * This column heading inside the header is shown once a first page returns rows. Nothing in
     * this class hides it again, so a later empty refresh leaves it visible.
     */
    private LinearLayout headerLayout;

    /**
     * offset is the first row index to request. total is the server's row count from the last
     * successful page.
     */
    private int offset = 0, total = 0;

    /**
     * The adapter reads this same list, so every change is followed by notifyDataSetChanged.
     */
    private List<UserTeamOrderCommissionSummary> items = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publiclodemorelistview_layout);
    }

    @Override
    public void findViews() {
        titleView = (QTitleLayout) findView(R.id.titleView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_product);
        listView = (LoadMoreListView) findView(R.id.lv_product);
        headerView = getLayoutInflater().inflate(R.layout.header_rewardteam_layout, null);
        // Added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setCanload(true);

        titleView.setMidText("当日团队奖金");
        adapter = new TeamCommissionAdapter(context, items, R.layout.item_rewardteam_layout);
        listView.setAdapter(adapter);

        rewardText = (TextView) headerView.findViewById(R.id.reward_day_team);
        studentsText = (TextView) headerView.findViewById(R.id.proteges_salemount_day);

        headerLayout = (LinearLayout) headerView.findViewById(R.id.listhead_ll);
    }

    @Override
    public void readExtras() {

    }

    @Override
    public void initData() {
    }

    public void loadData() {
        // offset is read inside the callback when the response arrives, so the first-page branch
        // depends on its value at that moment.
        PlatformApi.getDayTeamStats(offset, new JsonResponseHandler<SuperRequest<DayTeamCommission>>() {
            @Override
            public void onResult(int code, SuperRequest<DayTeamCommission> response) {
                if (response != null && response.isOk()) {
                    total = response.getData().getTotal();
                    items.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                    // Only the first page sets the header. An empty first page turns off load-more
                    // and leaves the column heading as it is. A non-empty first page shows the
                    // heading.
                    if(offset==0 ){
                        showSummary(response.getData());
                        if(!CommonUtils.hasElements(response.getData().getItems())){
                            listView.setCanload(false);
                        }else{
                            ViewUtils.show(headerLayout);
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator, refresh or load-more, started this request.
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

    /**
     * Both header figures are cents values formatted by centsToString.
     */
    private void showSummary(DayTeamCommission daysaleBeans) {
        if (daysaleBeans != null) {
            rewardText.setText(CommonUtils.centsToString(daysaleBeans.getTeamTotalCommission()));
            studentsText.setText(CommonUtils.centsToString(daysaleBeans.getStudentTotalSaleAmount()));
        }
    }

    @Override
    public void initListeners() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                DayTeamCommissionActivity.this.finish();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Suppose the server returns 10 rows and reports a total of 25. The next scroll
                // sets offset to 10 and fetches again. Once items reach 25, the else branch turns
                // load-more off and shows the no-data toast. If a page fails, the row count does
                // not change, so the same offset is requested again.
                if (items.size() < total) {
                    offset = items.size();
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
                // When offline, the spinner stops at once and the existing rows are kept.
                if (!CommonUtils.isNetworkConnected(context)) {
                    refreshLayout.refreshComplete();
                } else {
                    // offset must be 0 before loadData so the callback refills the header. The
                    // list is cleared and the adapter notified first, so old rows are not mixed
                    // with the new ones. Load-more is turned back on in case an earlier end of
                    // list turned it off.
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
