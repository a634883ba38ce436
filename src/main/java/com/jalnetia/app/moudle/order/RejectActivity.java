/*
 * Shows an order whose payment proof was rejected, using the OrderDetail that readIntent reads
 * from the "map" intent extra. bindData needs that object: it builds one row per ordered item,
 * shows the order total and fills the proof list through PaymentProofAdapter. The submit button
 * passes the same OrderDetail on to SubmitAuditingActivity. The screen closes itself when an
 * UpgradeEvent is delivered to onEvent.
 */
package com.jalnetia.app.moudle.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RejectActivity extends BaseActivity {

	private TextView submitView;

	private QTitleLayout titleLayout;

	private PaymentProofAdapter adapter;

	private LinearLayout itemContainer;

	private QListView proofList;

	private TextView totalPriceView;

	/**
	 * Set by readIntent and read by bindData, addItemViews and the submit click handler.
	 */
	private OrderDetail orderDetail;

	private ScrollView scrollView;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_reject_layout);
	}

	@Override
	public void initViews() {
		titleLayout = findView(R.id.qTitleLayout);
		scrollView = findView(R.id.scrollview);
		itemContainer = findView(R.id.ll_add);
		totalPriceView = findView(R.id.tv_allsalePrice);
		submitView = findView(R.id.tv_submit);
		proofList = findView(R.id.qlistview);

	}

	@Override
	public void bindData() {
		addItemViews(orderDetail);
		adapter = new PaymentProofAdapter(context, orderDetail
				.getPaymentProofs(), R.layout.item_auditing_layout, orderDetail
				.getSalerName(), orderDetail.getProvider().getNickname());
		proofList.setAdapter(adapter);
		// Scrolls back to the top after rows and proofs are added, since the added content can
		// leave the view scrolled down.
		scrollView.smoothScrollTo(0, 0);

	}

	private void addItemViews(OrderDetail orderDetail) {
		totalPriceView.setText("¥"
				+ CommonUtils.centsToString(orderDetail.getOrderAmount()));
		// Inflates one row per item and adds it to itemContainer. For 3 items the row at index 2
		// hides its divider, so no divider appears after the last row.
		for (int i = 0; i < orderDetail.getItems().size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.add_order_layout,
					null);
			ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			TextView tv_productName = (TextView) view
					.findViewById(R.id.tv_productName);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_quantity = (TextView) view
					.findViewById(R.id.tv_quantity);
			TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
			View v_dliver = view.findViewById(R.id.v_dliver);
			ImageLoader.getInstance().displayImage(
					orderDetail.getItems().get(i).getProductImage(),
					iv_logo,
					CommonUtils.createImageOptions(R.drawable.default_app));
			tv_productName.setText(orderDetail.getItems().get(i)
					.getProductName());
			tv_quantity.setText("x"
					+ orderDetail.getItems().get(i).getQuantity());
			// The spec field shows the order's creation time, formatted the same way for every
			// row.
			tv_spec.setText(CommonUtils.formatTime(orderDetail.getCreateTime()));
			tv_price.setText(CommonUtils.centsToString(orderDetail.getItems()
					.get(i).getSalePrice()));
			if (i == (orderDetail.getItems().size() - 1)) {
				ViewUtils.hide(v_dliver);
			}
			itemContainer.addView(view);
		}
	}

	@Override
	public void setListeners() {
		titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator
						.navigateWithObject(context, orderDetail,
								SubmitAuditingActivity.class);
			}
		});
	}

	@Override
	public void readIntent() {
		orderDetail = (OrderDetail) getIntent()
				.getSerializableExtra("map");
	}

	/**
	 * Receives UpgradeEvent and closes this screen.
	 */
	public void onEvent(UpgradeEvent event) {
		finish();
	}
}
