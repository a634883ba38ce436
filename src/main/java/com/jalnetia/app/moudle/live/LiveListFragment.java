/*
 * Shows a paged, pull-to-refresh list of live broadcasts for one status type. The type is a string
 * from the fragment arguments, and it is null for the unfiltered tab. Requests go through
 * PlatformApi.getLiveBroadcasts. A response for offset 0 replaces the shared items list and
 * toggles the empty tip, and later pages are appended. Load-more stops once items.size() reaches
 * the server total. Tapping an in-progress broadcast opens LiveBroadcastDetilActivity.
 */
package com.jalnetia.app.moudle.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.live.LiveBroadcastBean;
import com.jalnetia.app.model.live.LiveItems;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment {
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout tipLayout;
    /**
     * Start index of the next request: reset to 0 by refresh and set to items.size() by load-more.
     */
    private int offset = 0;
    /**
     * Server-reported count. When it equals items.size(), load-more stops and shows the no-data
     * toast.
     */
    private int total = 0;
    private LiveListAdapter adapter;
    /**
     * The adapter holds this same list, which is only changed in place.
     */
    private List<LiveItems> items = new ArrayList<>();
    private String liveType;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_live_layout, null);
    }

    public static LiveListFragment newInstance(String type){
        LiveListFragment liveListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null for the tab built with newInstance(null); it is passed to the API as is.
        liveType = getArguments().getString("type");
    }

    @Override
    public void initView(View view) {
        listView = (LoadMoreListView)findView(R.id.lv_all);
        refreshLayout = (PtrClassicFrameLayout)findView(R.id.pf_all);
        tipLayout = (LinearLayout)findView(R.id.pl_tip);
        // Load-more starts enabled. It is switched off at the end of the data and switched back on
        // by refresh.
        listView.setCanload(true);
    }

    @Override
    public void initData() {
        adapter = new LiveListAdapter(activity, items, R.layout.item_live_layout);
        listView.setAdapter(adapter);
        loadLiveList();
    }

    private void loadLiveList() {
        // offset and liveType are read when the request is built. onResult uses the offset this
        // request was built with.
        final int requestOffset = offset;
        PlatformApi.getLiveBroadcasts(offset,liveType,new JsonResponseHandler<SuperRequest<LiveBroadcastBean>>() {
            @Override
            public void onResult(int code, SuperRequest<LiveBroadcastBean> data) {
                if (data!=null && data.isOk()){
                    // Updated by every successful page, so the last response decides how far
                    // load-more goes.
                    total = data.getData().getTotal();
                    // Only a first-page response clears the list and decides whether the empty tip
                    // shows.
                    if (requestOffset == 0){
                        items.clear();
                        if (!CommonUtils.hasElements(data.getData().getItems())) {
                            ViewUtils.show(tipLayout);
                        } else {
                            ViewUtils.hide(tipLayout);
                        }
                    }
                    // Later pages append after the current items. For example, with 10 items
                    // loaded and total 12, the page for offset 10 adds the last 2.
                    items.addAll(data.getData().getItems());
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
                    // Stops whichever indicator started this request, refresh or load-more.
                    listView.finishLoading();
                }
            }
        });
    }

    @Override
    public void initListener() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with total 12 and 10 loaded, the next request asks from offset 10.
                if (items.size() < total) {
                    // the offset is the number of items loaded, so a failed page is asked for again
                    offset = items.size();
                    DialogHelper.showTransparentDialog(activity);
                    loadLiveList();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }

        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // With no network, the refresh animation ends right away and the list is left
                // unchanged.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance()))
                    refreshLayout.refreshComplete();
                else {
                    DialogHelper.showTransparentDialog(activity);
                    // Load-more is turned back on because reaching the end may have disabled it.
                    // The offset is reset to 0 so the response replaces the list.
                    listView.setCanload(true);
                    offset = 0;
                    loadLiveList();
                }
            }
        });
        adapter.setItemActionListener(new ItemActionListener<LiveItems>() {
            @Override
            public void onItemAction(LiveItems liveItems, int action, int position) {
                // only broadcasts in progress can be opened
                if (liveItems.getActivityStatus().getCode() == 1){
                    // The broadcast's castSource is the value given to the detail screen.
                    ActivityNavigator.navigateWithValue(activity,liveItems.getCastSource(),LiveBroadcastDetilActivity.class);
                }
            }
        });
    }
}
