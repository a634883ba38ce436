/*
 * Shows an order whose payment proofs await review and lets the user approve or reject it.
 * initIntent reads the order from the "map" extra, and initData must run after it because it uses
 * that order. initData draws the items and total through bindDetail and hands the payment proofs
 * to a PaymentProofAdapter. initListener wires the approve and reject dialogs, and both end in
 * submitAudit. A successful submission closes the screen and posts an UpgradeEvent carrying the
 * order id on the EventBus.
 */
package com.jalnetia.app.moudle.order;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.obratra.baselib.view.dialog.RejectReasonDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AuditingActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private TextView totalPriceView;
    private LinearLayout productContainer;
    private QListView itemListView;
    private PaymentProofAdapter itemAdapter;
    /**
     * Set only in initIntent from the "map" extra and read by every later step, so if the extra is
     * absent, bindDetail fails with a NullPointerException on its first call.
     */
    private OrderDetail orderDetail;
    private TextView rejectView;
    private TextView agreeView;
    private ScrollView scrollView;


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_auditing_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findById(R.id.qTitleLayout);
        scrollView = (ScrollView) findById(R.id.scrollview);
        productContainer = (LinearLayout) findById(R.id.ll_add);
        totalPriceView = (TextView) findById(R.id.tv_allsalePrice);
        rejectView = (TextView) findById(R.id.tv_reject);
        agreeView = (TextView) findById(R.id.tv_agree);
        itemListView = (QListView) findById(R.id.qlistview);
    }

    @Override
    public void initData() {
        // bindDetail only appends rows to productContainer and never clears it, so it should run
        // once per screen.
        bindDetail(orderDetail);
        //卖家与上级相同时显示收货人名称
        String payerName=orderDetail.getSalerName();
        // The comparison ignores case: with seller "Ann" and provider nickname "ann", the
        // receiver's name is passed to the adapter as the payer name instead of the seller's.
        if (orderDetail.getSalerName().equalsIgnoreCase((orderDetail.getProvider().getNickname()))){
            payerName=orderDetail.getReceiveName();
        }
        itemAdapter = new PaymentProofAdapter(context, orderDetail.getPaymentProofs(), R.layout.item_auditing_layout,payerName,orderDetail.getProvider().getNickname());
        itemListView.setAdapter(itemAdapter);
        scrollView.smoothScrollTo(0,0);
    }

    private void bindDetail(OrderDetail orderDetail) {
        // The order amount is treated as cents and formatted by centsToString, with a yen sign in
        // front.
        totalPriceView.setText("¥" +CommonUtils.centsToString(orderDetail.getOrderAmount())) ;
        for (int i = 0; i < orderDetail.getItems().size(); i++) {
            // Inflated without a parent, so the row's root layout attributes from XML are not
            // applied, and addView gives it the container's default params.
            View view = getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView logoImageView = (ImageView) view.findViewById(R.id.iv_logo);
            TextView nameTextView = (TextView) view.findViewById(R.id.tv_productName);
            TextView priceTextView = (TextView) view.findViewById(R.id.tv_price);
            TextView quantityTextView = (TextView) view.findViewById(R.id.tv_quantity);
            TextView specTextView = (TextView) view.findViewById(R.id.tv_spec);
            View hline = view.findViewById(R.id.v_dliver);
            ImageLoader.getInstance().displayImage(orderDetail.getItems().get(i).getProductImage(), logoImageView, CommonUtils.createImageOptions(R.drawable.default_app));
            nameTextView.setText(orderDetail.getItems().get(i).getProductName());
            quantityTextView.setText("x" + orderDetail.getItems().get(i).getQuantity());
            // The spec field shows the order's creation time, so every row carries the same text
            // here.
            specTextView.setText(CommonUtils.formatDateTime(orderDetail.getCreateTime()));
            priceTextView.setText(CommonUtils.centsToString(orderDetail.getItems().get(i).getSalePrice()));
            // Only the last row loses its divider, so with a single item that item has none.
            if (i == orderDetail.getItems().size() - 1) {
                ViewUtils.hide(hline);
            }
            productContainer.addView(view);
        }
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IosAlertDialog dialog = new IosAlertDialog(context);
                dialog.setTitle("确定审核通过");
                dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        // Approval sends a null message, and a non-null message marks a rejection
                        // in the same request.
                        submitAudit(null);
                    }
                });
                dialog.show();
            }
        });

        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RejectReasonDialog dialog = new RejectReasonDialog(context);
                dialog.setTitle("是否凭证驳回");
                dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                }, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The reason is trimmed first, so whitespace-only input counts as blank.
                        // The dialog then stays open because dismiss is not called.
                        if (CommonUtils.isBlankOrNull(dialog.getReasonEditText().getText().toString().trim())) {
                            CommonUtils.showLoadingToast(context, "拒绝原因不能为空");
                        } else {
                            dialog.dismiss();
                            submitAudit(dialog.getReasonEditText().getText().toString().trim());

                        }
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Serves both outcomes: approve passes null and reject passes the trimmed reason, both with
     * the order id.
     */
    private void submitAudit(String needMsg) {
        PlatformApi.auditPaymentProof(orderDetail.getOrderId(), needMsg, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse superRequest) {
                // A null or failed response does nothing visible: no message is shown and the
                // screen stays open for another try.
                if (null != superRequest && superRequest.isOk()) {
                    AuditingActivity.this.finish();
                    CommonUtils.showLoadingToast(context, "审核提交成功");
                    // Subscribers receive the order id so they can refresh that order after the
                    // screen closes.
                    de.greenrobot.event.EventBus.getDefault().post(new UpgradeEvent(orderDetail.getOrderId()));

                }
            }
        });

    }

    @Override
    public void initIntent() {
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("map");
    }
}
