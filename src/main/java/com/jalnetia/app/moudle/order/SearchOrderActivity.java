/*
 * Searches orders by keyword with offset paging, 10 per page, pull-to-refresh and load-more.
 * pageOffset, totalCount, keyword and orders are shared by the text watcher, the list listeners,
 * the event handlers and searchOrders. Every text change restarts from offset 0. Each response is
 * dropped if the keyword has since changed, so late replies to old keystrokes cannot overwrite
 * newer results. A failed load-more steps pageOffset back so the same page is asked for again.
 * Payment, delete and upgrade events keep the list in step with changes made on other screens.
 */
package com.jalnetia.app.moudle.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.AllSaleOrderData;
import com.jalnetia.app.model.order.DeleteEvent;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.pay.PayEvent;
import com.jalnetia.app.moudle.good.PayWayChooseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CallbackDispatcher;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 订单搜索
 */

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {


	OrderListAdapter orderAdapter;
	LoadMoreListView listView;
	Button backButton;
	EditText searchInput;
	ImageView clearButton;
	PtrClassicFrameLayout refreshLayout;
	/**
	 * Moves in steps of 10. Any new search, refresh or upgrade resets it to 0.
	 */
	private int pageOffset = 0;
	/**
	 * Server-reported total, compared with orders.size() to decide whether more pages exist.
	 */
	private int totalCount = 0;
	private String keyword = "";
	private List<OrderDetail> orders = new ArrayList<>();
	/**
	 * Set when a payment is started from a list item. Its order id is posted in an UpgradeEvent
	 * when payment succeeds.
	 */
	OrderDetail pendingOrder;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ordersearch);
		setStatusBarColor(R.color.text_color_gray_1);
	}

	@Override
	public void readIntent() {

	}


	@Override
	public void initViews() {
		listView = findView(R.id.lv_item);
		backButton = findView(R.id.btn_back);
		searchInput = findView(R.id.et_search);
		clearButton = findView(R.id.iv_delete);
		refreshLayout = findView(R.id.pf_all);
		listView.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						KeyboardUtils.showKeyboard(context);
					}
				},
				300);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen re-runs the current search from the first page and allows
		// loading more again.
		if (CommonUtils.isNotBlankOrNull(keyword)) {
			pageOffset = 0;
			searchOrders(keyword);
			listView.setCanload(true);
		}
	}

	@Override
	public void bindData() {
		orderAdapter = new OrderListAdapter(context, orders);
		listView.setAdapter(orderAdapter);
		listView.setCanload(true);
	}

	@Override
	public void setListeners() {
		orderAdapter.setOrderActionListener(new OrderListAdapter.OnOrderActionListener() {
			@Override
			public void onOrderAction(OrderDetail order) {
				// Removes the order locally, then passes it on through CallbackDispatcher with
				// code 1.
				orders.remove(order);
				orderAdapter.notifyDataSetChanged();
				CallbackDispatcher.getInstance().dispatchObject(order, 1);
			}
		});
		orderAdapter.setRefreshListener(new OrderListAdapter.OnRefreshListener() {
			@Override
			public void onRefreshRequested() {
				// On its first call this listener replaces itself with a plain one. Both versions
				// reset to the first page and search again with the current keyword.
				orderAdapter.setRefreshListener(new OrderListAdapter.OnRefreshListener() {
					@Override
					public void onRefreshRequested() {
						pageOffset = 0;
						searchOrders(keyword);
					}
				});
				pageOffset = 0;
				searchOrders(keyword);
			}
		});
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit restarts paging. Empty text clears results and hides the clear
				// button, and any other text triggers a search.
				pageOffset = 0;
				if (editable.length() == 0) {
					keyword = "";
					orders.clear();
					orderAdapter.notifyDataSetChanged();
					clearButton.setVisibility(View.GONE);
				} else {
					keyword = searchInput.getText().toString();
					if (!keyword.equals("")) {
						searchOrders(keyword);
					}
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		});
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrame) {
				// Without a network connection the pull spinner is stopped at once and no request
				// is made.
				if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
					refreshLayout.refreshComplete();
					return;
				}
				listView.setCanload(true);
				pageOffset = 0;
				searchOrders(keyword);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> adapterView,
					View view,
					int i,
					long l
			) {
				// Subtracts header rows so the click position indexes orders correctly.
				final int position = i - listView.getHeaderViewsCount();
				ActivityNavigator.navigateWithId(
						context,
						orders.get(position).getOrderId(),
						OrderDetailActivity.class);

			}
		});
		listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// With 10 orders loaded and a total of 25, the offset becomes 10 and then 20. Once
				// all 25 are loaded, loading more is turned off and a no-more-data toast shows.
				if (orders.size() < totalCount) {
					pageOffset = pageOffset + 10;
					searchOrders(keyword);
				} else {
					listView.setCanload(false);
					CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
				}
			}
		});

		orderAdapter.setOperationListener(new OrderListAdapter.OnOrderOperationListener() {
			@Override
			public void onOperate(int operation, OrderDetail order) {
				pendingOrder = order;
				ActivityNavigator
						.navigateWithValueAndAmount(
								context,
								"" + order.getOrderId(),
								order.getOrderAmount(),
								PayWayChooseActivity.class);
			}
		});
	}

	private void searchOrders(final String keyword) {
		// Captures the offset this request was sent with, so onFinish can tell whether it is still
		// the latest page.
		final int requestOffset = pageOffset;
		PlatformApi.searchOrders(pageOffset, keyword, new JsonResponseHandler<SuperRequest<AllSaleOrderData>>() {
			private boolean loaded;

			@Override
			public void onResult(int i, SuperRequest<AllSaleOrderData> listSuperRequest) {
				// The parameter is the keyword this request was sent with and the field is the
				// current one. A mismatch means the text changed, so the result is ignored.
				if (!keyword.equals(SearchOrderActivity.this.keyword)) {
					return;
				}
				if (listSuperRequest != null && listSuperRequest.isOk()) {
					loaded = true;
					totalCount = listSuperRequest.getData().getTotal();
					// Offset 0 replaces the list and any later offset appends a page. This checks
					// the current pageOffset, not the captured one.
					if (pageOffset == 0) {
						orders.clear();
					}
					orders.addAll(listSuperRequest.getData().getItems());
					refreshLayout.setVisibility(View.VISIBLE);
					orderAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Rolls back an unloaded page only if nothing has moved since the request. A
				// failed request at 20 puts the offset back to 10, so the next load-more asks for
				// 20 again.
				if (!loaded && requestOffset > 0 && requestOffset == pageOffset
						&& keyword.equals(SearchOrderActivity.this.keyword)) {
					pageOffset = requestOffset - 10;
				}
				// Stops the pull and load-more indicators whether the request succeeded or not.
				if (refreshLayout.isRefreshing()) {
					refreshLayout.refreshComplete();
				}
				if (listView.isLoading()) {
					listView.finishLoading();
				}
			}
		});

	}

	public void onEvent(DeleteEvent event) {
		if (event != null) {
			// Removes every order whose id matches the deleted one, so duplicates also go.
			Iterator<OrderDetail> iterator = orders.iterator();
			while (iterator.hasNext()) {
				OrderDetail orderDetail = iterator.next();
				if (orderDetail.getOrderId() == event.getOrder()) {
					iterator.remove();
				}
			}
			orderAdapter.notifyDataSetChanged();
		}
	}

	public void onEvent(UpgradeEvent event) {
		if (event != null) {
			// Each matching order triggers a reload from the first page. Two matching entries
			// would send two searches.
			for (OrderDetail detail : orders) {
				if (detail.getOrderId() == event.getOrder()) {
					pageOffset = 0;
					listView.setCanload(true);
					searchOrders(keyword);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_delete:
				// Clearing the text runs the watcher's empty branch, which empties the list and
				// hides this button.
				searchInput.setText("");
				break;
		}
	}


	public void onEvent(PayEvent event) {
		// Type 0 shows a success toast and posts an UpgradeEvent for pendingOrder. Type 1 shows
		// the failure message or a default one. Type 2 reports that the QR code was generated.
		switch (event.getType()) {
			case 0:
				CommonUtils
						.showLoadingToast(context, getString(R.string.pay_successfull));
				EventBus.getDefault().post(new UpgradeEvent(pendingOrder.getOrderId()));
				break;
			case 1:
				if (event.getMessage() != null) {
					CommonUtils.showLoadingToast(context, event.getMessage());
				} else {
					CommonUtils.showLoadingToast(context, "支付失败");
				}
				break;
			case 2:
				CommonUtils
						.showLoadingToast(context, "二维码生成成功");
				break;

			default:
				break;
		}
	}
}
