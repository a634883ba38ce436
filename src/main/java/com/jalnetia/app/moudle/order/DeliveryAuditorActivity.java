/*
 * Shows one order's details for review and lets the user agree to or reject its cancellation.
 * loadDetail fetches the OrderDetail for the orderId taken from the intent. bindOrderInfo then
 * fills the header and item rows, and bindDelivery fills the contact block. Both branch on
 * orderType: "LADING_BILL" selects one wording and any other value selects the other. The agree
 * and reject buttons each open a dialog that ends in submitAudit, which sends the audit and, on
 * success, closes the screen and posts an UpgradeEvent. getIntentData must have set orderId and
 * orderType before loading or binding runs.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.obratra.baselib.view.dialog.RejectReasonDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class DeliveryAuditorActivity extends BaseActivity {
    QTitleLayout titleView;
    private TextView rejectView;

    TextView orderIdView;

    TextView orderTimeView;
    TextView orderStatusView;

    TextView consigneeView;

    TextView phoneView;

    TextView addressView;

    TextView totalPriceView;

    TextView deliveryCompanyView;

    TextView deliveryInfoView;

    RelativeLayout deliveryLayout;
    ImageView nextImage;

    TextView deliveryTimeView;
    private RelativeLayout deliveryContainer;
    private TextView deliveryNameView;
    private TextView deliveryPhoneView;
    private ImageView callImage;

    private LinearLayout itemsContainer;

    private TextView agreeView;

    /**
     * Id of the order under review, read from the "value" extra. It stays 0 when that extra is
     * absent, and that 0 is then sent with both the detail request and the audit request.
     */
    private long orderId = 0;
    /**
     * Raw "type" extra. Both bind methods call equals on it, so it must be non-null by the time a
     * detail response arrives.
     */
    private String orderType;
    TextView deliveryTagView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_shiporderauditor_layout);
    }

    @Override
    public void initView() {
        titleView = (QTitleLayout) findView(R.id.titleView);
        orderIdView = (TextView) findView(R.id.tv_orderid);
        agreeView = (TextView) findView(R.id.tv_agree);
        rejectView = (TextView) findView(R.id.tv_reject);
        orderTimeView = (TextView) findView(R.id.tv_ordertime);
        orderStatusView = (TextView) findView(R.id.tv_orderstats);
        consigneeView = (TextView) findView(R.id.tv_consignee);
        phoneView = (TextView) findView(R.id.tv_phone);
        addressView = (TextView) findView(R.id.tv_address);
        totalPriceView = (TextView) findView(R.id.tv_allsalePrice);
        deliveryCompanyView = (TextView) findView(R.id.tv_deliveryCompany);
        deliveryInfoView = (TextView) findView(R.id.tv_deliveryinfor);
        deliveryLayout = (RelativeLayout) findView(R.id.rl_delivery);
        nextImage = (ImageView) findView(R.id.img_next);
        deliveryTimeView = (TextView) findView(R.id.tv_deliverytime);
        deliveryContainer= (RelativeLayout) findView(R.id.rr_delivery);
        deliveryNameView= (TextView) findView(R.id.deliviery_name);
        deliveryPhoneView= (TextView) findView(R.id.delivery_phone);
        callImage= (ImageView) findView(R.id.im_call);
        itemsContainer= (LinearLayout) findView(R.id.ll_add);
        deliveryTagView= (TextView) findView(R.id.deliviery_tag);
        titleView.setMidText("审核");
    }

    @Override
    public void initData() {
        loadDetail();
    }

    /**
     * Requests the detail asynchronously. Only a non-null, ok response updates the screen;
     * otherwise the views keep their layout defaults and no message is shown. bindOrderInfo runs
     * before bindDelivery on the same data object.
     */
    private void loadDetail() {
        PlatformApi.getOrderDetail(orderId,new JsonResponseHandler<SuperRequest<OrderDetail>>() {
            @Override
            public void onResult(int code, SuperRequest<OrderDetail> result) {
                if(result != null && result.isOk()) {
                    bindOrderInfo(result.getData());
                    bindDelivery(result.getData());
                }
            }
        });
    }

    private void bindDelivery(final OrderDetail info) {
        // The contact block is made visible whenever any detail is bound, whatever the order type.
        ViewUtils.showView(deliveryContainer);
        // For "LADING_BILL" the block shows the provider's nickname, level text and cellphone. For
        // any other type it shows the lading-by name, level and phone fields of the detail.
        if(orderType.equals("LADING_BILL")) {
            deliveryTagView.setText("发货人：");
            deliveryNameView.setText(info.getProvider().getNickname() + "(" + info.getProvider().getAgentLevel().getText() + ")");
            deliveryPhoneView.setText("联系方式:" + info.getProvider().getCellphone());
            // The listener captures info, so the call dialog dials the phone of the detail bound
            // last. Binding again replaces the listener.
            callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showCallDialog(context, info.getProvider().getCellphone());
                }
            });
        }else{
            deliveryTagView.setText("提货人：");
            deliveryNameView.setText(info.getLadingByName() + "(" + info.getLadingByAgentLevel().getText() + ")");
            deliveryPhoneView.setText("联系方式:" + info.getLadingByPhone());
            callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showCallDialog(context, info.getLadingByPhone());
                }
            });
        }
    }

    private void bindOrderInfo(final OrderDetail info) {
        // Only the label prefix depends on the type; the number is always the detail's orderId.
        if(orderType.equals("LADING_BILL")) {
            orderIdView.setText("提货单号: "+info.getOrderId());
        }else{
            orderIdView.setText("发货单号: "+info.getOrderId());
        }
        orderTimeView.setText("下单时间: " + CommonUtils.formatDateTime(info.getCreateTime()));
        orderStatusView.setText("" + info.getShippingStatus().getText() );
        consigneeView.setText("收件人: "+ info.getReceiveName());
        phoneView.setText("" + info.getReceiveCellphone());
        addressView.setText("收件地址: "+info.getReceiveAddress());
        // Clearing first keeps a repeated bind from appending duplicate item rows.
        itemsContainer.removeAllViews();
        // Running total of item quantities, not a count of distinct products. Two items with
        // quantities 2 and 3 give 5 in the summary text.
        long cnt = 0;
        for(int i = 0;i<info.getItems().size();i++){
            // Each item gets its own inflated row. Passing null as the parent means the row takes
            // default layout params from addView.
            View child = getLayoutInflater().inflate(R.layout.add_shipment_layout, null);
            ImageView img = (ImageView)child.findViewById(R.id.iv_logo);
            TextView tname = (TextView)child.findViewById(R.id.tv_productName);
            TextView count = (TextView)child.findViewById(R.id.tv_quantity);
            TextView spec= (TextView)child.findViewById(R.id.tv_spec);
            View v = child.findViewById(R.id.v_dliver);
            cnt= cnt+info.getItems().get(i).getQuantity();

            ImageLoader.getInstance().displayImage(info.getItems().get(i).getProductImage(), img, CommonUtils.createImageOptions(R.drawable.default_app));
            tname.setText(info.getItems().get(i).getProductName());
            count.setText("x" + info.getItems().get(i).getQuantity());
            spec.setText(info.getItems().get(i).getSize());

            // Only the last row's divider is hidden, so dividers separate rows but none trails the
            // final one. A single item gets no divider.
            if(i == info.getItems().size()-1){
                ViewUtils.hideView(v);
            }
            itemsContainer.addView(child);
        }
        totalPriceView.setText("共" + cnt + "件商品");
    }

    @Override
    public void initListener() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Agree path: a confirmation dialog whose confirm button calls submitAudit with no reason.
        // Cancel only dismisses it.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IosAlertDialog dialog = new IosAlertDialog(context);
                dialog.setTitle("确定同意取消");
                dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                            }
                        }, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                                // Agreement passes null as the reason; the reject path is the only
                                // caller that passes text.
                                submitAudit(null);
                            }
                        }
                );
                dialog.show();
            }
        });

        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RejectReasonDialog dialog = new RejectReasonDialog(context);
                dialog.setTitle("是否驳回申请");
                dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                            }
                        }, "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The reason is trimmed before the blank check, so input of only
                                // spaces is refused. Because dismiss is skipped, the dialog stays
                                // open for the user to type again.
                                if (CommonUtils.isBlankOrNull(dialog.getReasonEditText().getText().toString().trim())) {
                                    CommonUtils.showLoadingToast((Context) context, "拒绝原因不能为空");
                                } else {
                                    dialog.dismiss();
                                    // The same trimmed text that passed the check is what gets
                                    // sent.
                                    submitAudit(dialog.getReasonEditText().getText().toString().trim());
                                }
                            }
                        }
                );
                dialog.show();
            }
        });
    }

    /**
     * Sends the audit for orderId with either null (agree) or the trimmed rejection text. On an ok
     * response it finishes first, then shows a toast and posts UpgradeEvent(orderId, true) on the
     * default EventBus. A null or failed response leaves the screen open with no message.
     */
    private void submitAudit(String reason) {
        com.jalnetia.app.api.PlatformApi.auditCancelOrder(orderId,reason,new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse result) {
                if(result != null && result.isOk()) {
                    finish();
                    CommonUtils.showLoadingToast((Context) context,"审核提交成功");
                    EventBus.getDefault().post(new UpgradeEvent(orderId,true));
                }
            }
        });
    }

    @Override
    public void getIntentData() {
        // "value" carries the order id and "type" the order type. Every later request and bind
        // depends on these two fields.
        orderId = getIntent().getLongExtra("value",0);
        orderType = getIntent().getStringExtra("type");
    }
}
