/*
 * Shows a paged list of offline invitation workflows for one btType and tabType, fetched through
 * PlatformApi.getAgentInvitations. initData creates the adapter over auditorList and loads page 1,
 * and initListener attaches a listener to that adapter, so it must run after initData.
 * Pull-to-refresh, load-more and incoming RefreshEvents each set page and call loadData, whose
 * response either replaces the list (page 1) or appends to it. A page-1 response also posts the
 * tab counts as a type-2 RefreshEvent and shows or hides the empty tip.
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
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.BizeOfOfflineAuditor;
import com.jalnetia.app.model.personal.OfflineAuditorData;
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

import de.greenrobot.event.EventBus;

public class OfflineAuditorListFragment extends BaseFragment {


	private LoadMoreListView listView;
	private PtrClassicFrameLayout refreshLayout;
	private LinearLayout tipLayout;
	private TextView tipText;

	private List<OfflineAuditorData> auditorList = new ArrayList<OfflineAuditorData>();
	/**
	 * One-based page for the next request; loadData applies a response only if page still holds
	 * the value it had when that request was sent.
	 */
	private int page = 1;
	/**
	 * Item total from the last accepted response; load-more stops once auditorList reaches it.
	 */
	private int total = 0;
	private AuditorAdapter adapter;
	private String btType;
	private String tabType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments come from newInstance; a fragment created any other way has no Bundle here
		// and fails on this call.
		btType = getArguments().getString("btType");
		tabType = getArguments().getString("tabType");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_order_layout, null);
		return view;
	}

	public static OfflineAuditorListFragment newInstance(String s,String tabType) {
		OfflineAuditorListFragment fragment = new OfflineAuditorListFragment();
		Bundle args = new Bundle();
		args.putString("btType", s);
		args.putString("tabType",tabType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initView(View btView) {
		listView = (LoadMoreListView) findView(R.id.lv_all);
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
		tipText = (TextView) findView(R.id.tv_tip);
		tipLayout = (LinearLayout) findView(R.id.order_tip);
		listView.setCanload(true);
		refreshLayout.disableWhenHorizontalMove(true);
		tipText.setText("您还没有相关的邀请");
	}

	@Override
	public void initData() {
		adapter = new AuditorAdapter(activity, auditorList, R.layout.item_offlineauditor_layout,btType);
		listView.setAdapter(adapter);
		loadData();
	}
	@Override
	public void initListener() {
		listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (auditorList.size() < total) {
					// A page size of 10 is assumed: with 20 items loaded, page becomes 20 / 10 + 1
					// = 3.
					page = auditorList.size() / 10 + 1;
					DialogHelper.showTransparentDialog(activity);
					loadData();
				} else {
					// Load-more stays off until a pull-to-refresh turns it back on.
					listView.setCanload(false);
					CommonUtils.showLoadingToast(activity,
							getString(R.string.xlistview_no_data));
				}
			}
		});

		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Without a network the refresh indicator is closed at once and nothing is
				// requested.
				if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
					refreshLayout.refreshComplete();
				} else {
					DialogHelper.showTransparentDialog(activity);
					listView.setCanload(true);
					page = 1;
					loadData();
				}
			}
		});

		adapter.setItemActionListener(new ItemActionListener<OfflineAuditorData>() {
			@Override
			public void onItemClick(OfflineAuditorData bean, int viewID, int position) {
				super.onItemClick(bean, viewID, position);
				// PACKAGE_INVITE workflows open the package detail screen and every other type
				// opens the auditor detail screen; both receive btType and the item id.
				if (bean.getWorkflowType().getName().equalsIgnoreCase("PACKAGE_INVITE")){
					ActivityNavigator.navigateWithStrAndInt(activity, btType, bean.getId(),OfflinePackageDetailActivity.class);
				}else{
					ActivityNavigator.navigateWithStrAndInt(activity, btType, bean.getId(),OfflineAuditorDetailActivity.class);
				}
			}
		});
	}
	//刷新
	public void onEvent(RefreshEvent event) {
		// Type 1 switches the list to the btType carried in the message and reloads from page 1;
		// type 3 only reloads page 1. Type 2, which this fragment posts itself, is ignored here.
		if(event.getType()==1){
			btType = event.getMessage();
			adapter.setType(event.getMessage());
			page = 1;
			loadData();
		}else if(event.getType()==3){
			page = 1;
			loadData();
		}
	}

	private void loadData() {
		// A copy of page at send time: if another load changes page before this reply arrives, the
		// check below discards the reply instead of mixing in a stale page.
		final int requestPage = page;
		PlatformApi.getAgentInvitations(btType,tabType, page,
				new JsonResponseHandler<SuperRequest<BizeOfOfflineAuditor>>() {
					@Override
					public void onResult(int statusCode,
							SuperRequest<BizeOfOfflineAuditor> request) {

						if (request != null && request.isOk() && requestPage == page) {
							total = request.getData().getWorkflows().getTotal();
							// Page 1 replaces the whole list and decides the empty tip; the counts
							// are posted only while getUserVisibleHint is true.
							if (page == 1) {
								if(getUserVisibleHint()){
									EventBus.getDefault().post(new RefreshEvent(2, request.getData().getCounts()));
								}
								auditorList.clear();
								if (!CommonUtils.hasElements(request.getData().getWorkflows().getItems())){
									ViewUtils.show(tipLayout);
								}else{
									ViewUtils.hide(tipLayout);
								}

							}
							// Later pages are appended after the items already loaded.
							auditorList.addAll(request.getData().getWorkflows().getItems());
							adapter.notifyDataSetChanged();

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The indicators are closed here instead of in onResult, so a failed or
						// discarded response still ends the refresh or load-more state.
						if (refreshLayout.isRefreshing()) {
							refreshLayout.refreshComplete();
						}
						if (listView.isLoading()) {
							listView.finishLoading();
						}
					}
				});
	}




}
