/*
 * Shows a saved order's items, its total and its payment-proof entries, and the right title button
 * opens EditSubmitAuditingActivity to edit the proof. The whole OrderDetail arrives in the "map"
 * intent extra, so this screen makes no request. bindItems fills the item rows and a
 * PaymentProofAdapter fills the list. An UpgradeEvent delivered to onEvent closes the screen.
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

public class EditAuditingActivity extends BaseActivity  {
    private QTitleLayout titleView;
    private PaymentProofAdapter adapter;
    /**
     * Set by getIntentData and must be non-null before initData runs. initData reads the items,
     * proofs, seller name and provider nickname from it.
     */
    private OrderDetail orderDetail;
    private QListView listView;
    private ScrollView scrollView;

    private TextView totalPriceView;
    private LinearLayout itemContainer;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_editaudit_layout);
    }

    @Override
    public void initView() {
        titleView= (QTitleLayout) findView(R.id.qTitleLayout);
        scrollView= (ScrollView) findView(R.id.scrollview);
        itemContainer= (LinearLayout) findView(R.id.ll_add);
        totalPriceView= (TextView) findView(R.id.tv_allsalePrice);
        listView = (QListView) findView(R.id.qlistview);

    }

    @Override
    public void initData() {
        bindItems(orderDetail);
        // The adapter gets the detail's payment-proof list as is, plus the seller name and the
        // provider nickname.
        adapter = new PaymentProofAdapter(context, orderDetail.getPaymentProofs(), R.layout.item_auditing_layout,orderDetail.getSalerName(),orderDetail.getProvider().getNickname());
        listView.setAdapter(adapter);
        // Brings the outer ScrollView back to the top once the item rows and the list are filled.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Shows the order amount (in cents, converted by centsToString) as the total, not a quantity
     * sum. Rows are appended to itemContainer as they are built.
     */
    private void bindItems(OrderDetail info) {
        totalPriceView.setText("¥"+ CommonUtils.centsToString(info.getOrderAmount()));
        for(int i = 0;i<info.getItems().size();i++){
            View child = getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView img = (ImageView)child.findViewById(R.id.iv_logo);
            TextView tname = (TextView)child.findViewById(R.id.tv_productName);
            TextView tprice = (TextView)child.findViewById(R.id.tv_price);
            TextView count = (TextView)child.findViewById(R.id.tv_quantity);
            TextView spec= (TextView)child.findViewById(R.id.tv_spec);
            View v = child.findViewById(R.id.v_dliver);

            ImageLoader.getInstance().displayImage(info.getItems().get(i).getProductImage(), img, CommonUtils.createImageOptions(R.drawable.default_app));
            tname.setText(info.getItems().get(i).getProductName());

            count.setText("x" + info.getItems().get(i).getQuantity());

            // The spec field of every row shows the order's creation time, not an item attribute.
            spec.setText(CommonUtils.formatDateTime(info.getCreateTime()));

            tprice.setText(CommonUtils.centsToString(info.getItems().get(i).getSalePrice()));
            // The last row's divider is hidden, so no divider trails the final item.
            if(i == info.getItems().size()-1){
                ViewUtils.hideView(v);
            }

            itemContainer.addView(child);
        }
    }


    @Override
    public void initListener() {
       titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
           @Override
           public void onClick() {
               finish();
           }
       });

        titleView.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                // Hands the same OrderDetail to the submit screen, which reads it from its "map"
                // extra.
                ActivityNavigator.navigateWithObject(context, orderDetail, EditSubmitAuditingActivity.class);
            }
        });

    }

    /**
     * EditSubmitAuditingActivity posts an UpgradeEvent after a successful proof update. Receiving
     * one here finishes this screen as well, so the user does not come back to the old proof list.
     */
    public void onEvent(UpgradeEvent event) {
        finish();
    }

    @Override
    public void getIntentData() {
        orderDetail= (OrderDetail) getIntent().getSerializableExtra("map");


    }
}
