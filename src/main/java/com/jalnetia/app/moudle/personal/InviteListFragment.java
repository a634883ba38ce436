/*
 * Shows a paged list of invited users for one type, with pull-to-refresh and load-more. Nothing is
 * fetched until a LoadDataEvent arrives. It sets the agent-level filter and loads from offset 0.
 * Load-more fetches from the current list size until the server total is reached, and refresh
 * starts again at 0. A response for offset 0 replaces the list, toggles the empty tip and posts a
 * ChangeDataEvent with the total; later pages are appended. Tapping a row with a registration
 * order opens its order detail.
 */
package com.jalnetia.app.moudle.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.ChangeDataEvent;
import com.jalnetia.app.model.personal.InviteData;
import com.jalnetia.app.model.personal.LoadDataEvent;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class InviteListFragment extends BaseFragment {
    private LoadMoreListView loadMoreListView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout tipLayout;
    private TextView tipText;
    private InviteMemberAdapter adapter;
    /**
     * Start index of the next request; 0 marks a fresh load, whose response replaces the list
     * instead of adding to it.
     */
    private int offset = 0;
    /**
     * Server-side count from the last successful response; load-more stops once the list size
     * reaches it.
     */
    private int total = 0;
    private int type;
    /**
     * Filter from the latest LoadDataEvent; it is null until the first event arrives.
     */
    private String agentLevel;

    /**
     * onCreate reads the type back from this bundle, so the fragment must be built with these
     * arguments.
     */
    public static InviteListFragment newInstance(int type){

        InviteListFragment inviteListFragment = new InviteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        inviteListFragment.setArguments(bundle);
        return  inviteListFragment;
    }

    private List<InviteData> inviteList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getArguments().getInt("type");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_loadlist_layout, null);
        return view;
    }

    @Override
    public void initView(View loadView) {
        refreshLayout = findView(R.id.pf_all);
        loadMoreListView = findView(R.id.lv_all);
        tipLayout = findView(R.id.order_tip);
        tipText = findView(R.id.tv_tip);
        tipText.setText("暂时没有相关的邀请人");
    }

    @Override
    public void initData() {
        adapter = new InviteMemberAdapter(activity, inviteList, R.layout.item_myinvite_layout);
        loadMoreListView.setAdapter(adapter);
        // Load-more starts enabled; it is turned off only when the list reaches the total, and
        // refresh or a new event turns it on again.
        loadMoreListView.setCanload(true);
    }

    @Override
    public void setListeners() {
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // offset is the number of items held. With a total of 25, pages start at 0, 10 and
                // 20; once the list holds 25 items, load-more is turned off.
                if (inviteList.size() < total) {
                    offset = inviteList.size();
                    loadData();
                } else {
                    // Disabling load-more stops further page requests until a refresh or event
                    // restarts from offset 0.
                    loadMoreListView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        refreshLayout.setPtrHandler(new com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(com.obratra.baselib.view.pulltorefresh.PtrFrame frame) {
                // refreshing only starts after the first LoadDataEvent has arrived
                if (CommonUtils.isNetworkConnected(activity) && loaded) {
                    // Load-more is turned back on because an earlier scroll to the end may have
                    // disabled it.
                    loadMoreListView.setCanload(true);
                    offset = 0;
                    loadData();
                } else {
                    // When nothing is fetched, the refresh is ended at once; otherwise the spinner
                    // would stay because onFinish never runs.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.refreshComplete();
                }
            }
        });
        adapter.setOnItemActionListener(new ItemActionListener<InviteData>() {
            @Override
            public void onItemAction(InviteData invite, int viewId, int position) {
                if (!CommonUtils.isBlankOrNull(invite.getRegistOrderId())) {
                    // The registration order id string is parsed as a long to serve as the order
                    // detail id.
                    ActivityNavigator.navigateWithId(activity, Long.valueOf(invite.getRegistOrderId()), OrderDetailActivity.class);
                }
            }
        });
    }

    /**
     * Set by the first LoadDataEvent. Until then pull-to-refresh does nothing, since type and
     * filter would not yet have been supplied.
     */
    private boolean loaded = false;

    /**
     * EventBus delivers LoadDataEvent here. Each event replaces the agent-level filter and
     * restarts paging from offset 0.
     */
    public void onEvent(LoadDataEvent event) {

        if (!loaded) {
            loaded = true;
        }
        agentLevel = event.getAgentLevel();
        loadMoreListView.setCanload(true);
        offset = 0;
        loadData();
    }

    private void loadData() {
        // A request is sent with the current offset, type and agent-level filter, so those fields
        // must be set before it is called.
        PlatformApi.getInvitedUsers(offset, type,agentLevel, new JsonResponseHandler<SuperRequest<SuperItems<InviteData>>>() {
            @Override
            public void onResult(int errorCode, SuperRequest<SuperItems<InviteData>> data) {
                if (data != null && data.isOk()) {
                    total = data.getData().getTotal();
                    // The list is cleared only when the first page arrives, so old rows stay
                    // visible during a refresh.
                    if (offset == 0) {

                        // The total is posted with a leading slash together with this fragment's
                        // type; for example, a total of 25 posts "/25".
                        de.greenrobot.event.EventBus.getDefault().post(new ChangeDataEvent("/" + data.getData().getTotal(), type));
                        inviteList.clear();
                        if (!CommonUtils.hasElements(data.getData().getItems())) {
                            ViewUtils.show(tipLayout);
                        } else {
                            ViewUtils.hide(tipLayout);
                        }
                    }
                    // Failed or empty responses leave the list untouched; only successful pages
                    // are added.
                    inviteList.addAll(data.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout.isRefreshing())
                    refreshLayout.refreshComplete();
                if (loadMoreListView.isLoading())
                    loadMoreListView.finishLoading();
            }
        });
    }

}
