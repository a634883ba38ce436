/*
 * Shows one order fetched by id: its recipient, line items, logistics summary and contacts, plus
 * the action buttons the current user may use at the order's current status. readIntent supplies
 * the order id, an optional type flag and a notification id. initData calls loadOrderDetail, whose
 * success callback stores an OrderStatusResolver and then runs bindOrderDetail and
 * applyStatusActions, both of which read that resolver. Buttons either open other screens or send
 * cancel, forward and delete requests; on success those requests post UpgradeEvent or DeleteEvent
 * on the default EventBus and close this screen. An UpgradeEvent received here re-runs
 * loadOrderDetail, and a successful PayEvent posts one, so the page refreshes in place.
 */
package com.jalnetia.app.moudle.order;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.DeleteEvent;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.pay.PayEvent;
import com.jalnetia.app.moudle.good.PayWayChooseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Order id read from the "value" extra; it stays 0 when the extra is absent and is sent as is
     * to the detail request.
     */
    private long orderId = 0;
    private QTitleLayout titleLayout;

    private TextView totalPriceView;
    /**
     * 下单时间
     */
    private TextView orderTimeView;
    /**
     * 订单状态
     */
    private TextView orderStatusView;
    private TextView deleteView;
    private TextView payView;
    private TextView supplementFreightView;
    private TextView cancelView;
    private TextView memoView;
    private TextView deliveryView;
    private TextView againShipView;
    /**
     * 收件人姓名
     */
    private TextView consigneeView;
    /**
     * 收件人电话
     */
    private TextView phoneView;
    /**
     * 收件人地址
     */
    private TextView addressView;
    /**
     * 物流公司
     */
    private TextView deliveryCompanyView;
    private TextView deliveryInfoView;
    private RelativeLayout deliveryLayout;
    private TextView deliveryTimeView;
    /**
     * 订单编号
     */
    private TextView orderIdView;
    private TextView expressFreightView;
    private TextView payStatusView;
    private ImageView nextImageView;
    private LinearLayout itemsLayout;
    private RelativeLayout deliveryRootLayout;
    private RelativeLayout salerLayout;
    /**
     * Set from the "type" extra; any non-null value, even an empty string, hides the saler contact
     * block in initViews.
     */
    private String type = null;
    private TextView deliveryNameView;
    private TextView deliveryPhoneView;
    private ImageView callDeliveryButton;
    private TextView salerNameView;
    private TextView salerPhoneView;
    /**
     * Built from the latest successful detail response; it is null until then, and both
     * bindOrderDetail and applyStatusActions read it.
     */
    private OrderStatusResolver orderStatusInfo;
    /**
     * String form of the order id, handed to the payment-choice screen by the pay button.
     */
    private String orderIdText;
    /**
     * Created on the first delete request and reused for later ones.
     */
    private IosAlertDialog deleteDialog;
    private ImageView salerCallButton;

    private TextView deliveryUpView;
    private TextView paymentCheckingView;
    private TextView auditingView;
    private TextView rejectView;
    private TextView checkView;
    /**
     * Id from the "id" extra; 0 means there is no notification to clear.
     */
    private int notificationId;

    @Override
    public void initViews() {
        auditingView = (TextView) findView(R.id.tv_auditing);
        salerLayout = (RelativeLayout) findView(R.id.rr_saler);
        againShipView = (TextView) findView(R.id.again_ship);
        rejectView = (TextView) findView(R.id.tv_reject);
        paymentCheckingView = (TextView) findView(R.id.pay_checking);
        checkView = (TextView) findView(R.id.tv_check);
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        orderIdView = (TextView) findView(R.id.tv_orderid);
        orderTimeView = (TextView) findView(R.id.tv_ordertime);
        orderStatusView = (TextView) findView(R.id.tv_orderstats);
        consigneeView = (TextView) findView(R.id.tv_consignee);
        phoneView = (TextView) findView(R.id.tv_phone);
        addressView = (TextView) findView(R.id.tv_address);
        totalPriceView = (TextView) findView(R.id.tv_allsalePrice);
        deliveryCompanyView = (TextView) findView(R.id.tv_deliveryCompany);
        deliveryInfoView = (TextView) findView(R.id.tv_deliveryinfor);
        deliveryLayout = (RelativeLayout) findView(R.id.rl_delivery);
        nextImageView = (ImageView) findView(R.id.img_next);
        deliveryTimeView = (TextView) findView(R.id.tv_deliverytime);
        deliveryRootLayout = (RelativeLayout) findView(R.id.rr_delivery);
        deliveryNameView = (TextView) findView(R.id.deliviery_name);
        deliveryPhoneView = (TextView) findView(R.id.delivery_phone);
        callDeliveryButton = (ImageView) findView(R.id.im_call);
        expressFreightView = (TextView) findView(R.id.express_freight);
        itemsLayout = (LinearLayout) findView(R.id.ll_add);
        deleteView = (TextView) findView(R.id.tv_delete);
        cancelView = (TextView) findView(R.id.tv_cancle);
        memoView = (TextView) findView(R.id.tv_mesg);
        payView = (TextView) findView(R.id.tv_pay);
        deliveryView = (TextView) findView(R.id.tv_delivery);
        deliveryUpView = (TextView) findView(R.id.tv_delivery_up);
        supplementFreightView = (TextView) findView(R.id.supplement_freight);
        salerNameView = (TextView) findView(R.id.saler_name);
        salerPhoneView = (TextView) findView(R.id.saler_phone);
        salerCallButton = (ImageView) findView(R.id.saler_call);
        payStatusView = (TextView) findView(R.id.tv_paystatus);

        //type不为空时不显示下级联系人信息
        if (type != null) {
            ViewUtils.hideView(salerLayout);
        }
    }

    @Override
    public void initData() {
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // A null or not-ok response changes nothing on screen, so a failed reload leaves the
        // previous content and buttons in place.
        PlatformApi.getOrderDetail(orderId, new JsonResponseHandler<SuperRequest<OrderDetail>>() {
            @Override
            public void onResult(int code, SuperRequest<OrderDetail> response) {
                if (response != null && response.isOk()) {
                    //根据状态码获取订单对应信息
                    OrderStatusResolver status = new OrderStatusResolver(response.getData().getShippingStatus(),response.getData().getPaymentStatus(), response.getData().getOrderStatus());
                    // The resolver must be stored before the two calls below, because both read
                    // orderStatusInfo; on the first load that field would otherwise still be null.
                    orderStatusInfo=status;
                    orderIdText = response.getData().getOrderId() + "";
                    bindOrderDetail(response.getData());
                    applyStatusActions(response.getData());
                }
            }
        });
    }

    /**
     * Decides which action buttons and labels are visible from three things: the resolver's status
     * code, the payment type, and whether the current user is the buyer (getUserId) or the shipper
     * (getDeliveryBy). It then wires the click handlers. Handlers are attached whether or not
     * their view ends up visible.
     */
    private void applyStatusActions(final OrderDetail order) {

        // Every action view is hidden first so that a reload after an UpgradeEvent does not keep
        // buttons left over from the previous status.
        ViewUtils.hideView(payStatusView);
        ViewUtils.hideView(deleteView);
        ViewUtils.hideView(cancelView);
        ViewUtils.hideView(payView);
        ViewUtils.hideView(supplementFreightView);
        ViewUtils.setInvisible(expressFreightView);
        ViewUtils.hideView(deliveryView);
        ViewUtils.hideView(deliveryUpView);
        ViewUtils.hideView(checkView);
        ViewUtils.hideView(paymentCheckingView);
        ViewUtils.hideView(auditingView);
        ViewUtils.hideView(rejectView);
        ViewUtils.hideView(againShipView);

        // A code other than the five cases leaves every action hidden. Example: code 400, current
        // user is the buyer, payment type "offline", payment status "REJECTED" gives the delete
        // button plus the reject view, whose click opens RejectActivity.
        switch (orderStatusInfo.getStatusCode()) {
            case 100:
                ViewUtils.showView(payStatusView);
                // Puts the payment status text in parentheses beside the order status.
                payStatusView.setText("(" + order.getPaymentStatus().getText() + ")");
                break;
            case 200:
                // Payment type names are compared ignoring case, so "OFFLINE" counts as offline;
                // an offline order shows no paid-freight text here.
                if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                    ViewUtils.showView(expressFreightView);
                    expressFreightView.setText("(已付运费：" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                }
                break;
            case 300:
                // Cancel is offered only when the order itself reports it as cancelable.
                if (order.isCancelable()) {
                    ViewUtils.showView(cancelView);
                }
                //发货人是自己
                if (order.getDeliveryBy() == MbbAplication.getInstance().getUser().getUserId()) {
                    // The forward button is shown only inside this branch, so a user who is not
                    // the shipper never gets it even when the order is forwardable.
                    ViewUtils.showView(deliveryView);
                    //isForwardable 表示是否能转发
                    if (order.isForwardable()) {
                        ViewUtils.showView(deliveryUpView);
                    }
                }
                //用户是自己
                if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId() && !order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                    // Supplementing freight is offered only to the buyer, and only when the order
                    // is not paid offline.
                    ViewUtils.showView(supplementFreightView);
                }

                if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                    ViewUtils.showView(expressFreightView);
                    expressFreightView.setText(" (已付运费：¥" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                }

                break;
            // Uses the same buyer and freight rules as the previous case, but the shipper gets the
            // ship-again button instead of deliver, forward and cancel.
            case 310:
                if (order.getDeliveryBy() == MbbAplication.getInstance().getUser().getUserId()) {
                    ViewUtils.showView(againShipView);
                }
                if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId() && !order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                    ViewUtils.showView(supplementFreightView);
                }

                if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                    ViewUtils.showView(expressFreightView);
                    expressFreightView.setText(" (已付运费：¥" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                }
                break;
            case 400:
                // The buyer gets delete plus one payment action. For an offline order the payment
                // status name picks it: CONFIRMING shows the checking view, REJECTED the reject
                // view, and any other status the check view. Any other payment type shows the pay
                // button. A user who is not the buyer sees at most the auditing view, and only for
                // an offline order that is still CONFIRMING.
                if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId()) {
                    ViewUtils.showView(deleteView);
                    if (order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        if (order.getPaymentStatus().getName().equalsIgnoreCase("CONFIRMING")) {
                            ViewUtils.showView(paymentCheckingView);
                        } else if (order.getPaymentStatus().getName().equalsIgnoreCase("REJECTED")) {
                            ViewUtils.showView(rejectView);
                        } else {
                            ViewUtils.showView(checkView);
                        }
                    } else {
                        ViewUtils.showView(payView);
                    }
                } else {
                    if (order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        if (order.getPaymentStatus().getName().equalsIgnoreCase("CONFIRMING")) {
                            ViewUtils.showView(auditingView);
                        }
                    }
                }
                break;
        }

        // The handlers below capture this order object; each reload replaces them with handlers
        // bound to the new data.
        supplementFreightView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithId(context, order.getOrderId(), SupplementFreightActivity.class);
            }
        });

        // The provider line combines nickname and agent level text; the call button dials the
        // provider's cellphone.
        deliveryNameView.setText(order.getProvider().getNickname() + "(" + order.getProvider().getAgentLevel().getText() + ")");
        deliveryPhoneView.setText("联系方式:" + order.getProvider().getCellphone());
        callDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCallDialog(context, order.getProvider().getCellphone());
            }
        });
        salerNameView.setText(order.getSalerName() + "(" + order.getSalerAgentLevel().getText() + ")");
        salerPhoneView.setText("联系方式:" + order.getSalerPhone());
        salerCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCallDialog(context, order.getSalerPhone());
            }
        });
        deliveryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the deliver and the ship-again buttons open ShippingActivity with the same
                // id and flag true.
                ActivityNavigator.navigateWithIdFlag(context, order.getOrderId(), true, ShippingActivity.class);
            }
        });
        againShipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithIdFlag(context, order.getOrderId(), true, ShippingActivity.class);
            }
        });
        deliveryUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding asks for confirmation first: "否" only closes the dialog, while "是"
                // closes it and sends upgradeDelivery.
                final IosAlertDialog dialog = new IosAlertDialog(context);
                dialog.setTitle("温馨提示");
                dialog.setContent("您确认要转给他人发货");
                dialog.setButtons("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                }, "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        PlatformApi.upgradeDelivery(order.getOrderId(), new JsonResponseHandler<BaseResponse>() {
                            @Override
                            public void onResult(int code, BaseResponse response) {
                                if (response != null && response.isOk()) {
                                    // On success the screen closes and an UpgradeEvent carrying
                                    // this screen's order id is posted; a null or failed response
                                    // does nothing.
                                    OrderDetailActivity.this.finish();
                                    EventBus.getDefault().post(new UpgradeEvent(orderId));
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the string order id and the order amount to PayWayChooseActivity.
                ActivityNavigator.navigateWithValueAndAmount(context, orderIdText, order.getOrderAmount(), PayWayChooseActivity.class);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning text asks a buyer who has already paid not to delete; deletion goes
                // through a confirmation dialog before any request is sent.
                confirmDeleteOrder(order.getOrderId(), "如果您已成功支付该笔订单，请耐心等待，请勿删除订单！", 0);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel confirmation works like the forward dialog but sends cancelOrder, and on
                // success also closes the screen and posts UpgradeEvent.
                final IosAlertDialog dialog = new IosAlertDialog(context);
                dialog.setTitle("温馨提示");
                dialog.setContent("您确认要取消发货");
                dialog.setButtons("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                            }
                        }
                        , "是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                                PlatformApi.cancelOrder(order.getOrderId(), new JsonResponseHandler<BaseResponse>() {
                                    @Override
                                    public void onResult(int code, BaseResponse response) {
                                        if (response != null && response.isOk()) {
                                            OrderDetailActivity.this.finish();
                                            EventBus.getDefault().post(new UpgradeEvent(orderId));
                                        }
                                    }
                                });
                            }
                        }
                );
                dialog.show();
            }
        });

    }

    /**
     * Title, content and buttons are set again on every call, so the reused dialog always shows
     * the latest message and its confirm handler uses the order id from this call.
     */
    private void confirmDeleteOrder(final long orderId, String message, final int position) {
        if (deleteDialog == null) {
            deleteDialog = new IosAlertDialog(context);
        }
        deleteDialog.setTitle("确认要删除订单吗？");
        deleteDialog.setContent(message);
        deleteDialog.setButtons("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
                // The delete request is sent only after the user confirms.
                deleteOrder(orderId);
            }
        });
        deleteDialog.show();
    }

    /**
     * On success this shows a toast, posts a DeleteEvent with the screen's order id, and then
     * finishes; a null or failed response does nothing.
     */
    private void deleteOrder(long id) {
        PlatformApi.deleteOrder(id, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(context, "删除成功");
                    EventBus.getDefault().post(new DeleteEvent(orderId));
                    OrderDetailActivity.this.finish();
                }
            }
        });
    }


    /**
     * Fills the fixed order fields and rebuilds one row per line item. The logistics block is
     * shown only when the status text is "已发货" or "部分发货". The method also wires the check,
     * auditing, reject and payment-checking handlers, which depend only on data.
     */
    private void bindOrderDetail(final OrderDetail data) {
        // The memo is written only when it is non-blank; otherwise the view keeps whatever text it
        // had.
        if (CommonUtils.isNotBlankOrNull((data.getMemo()))) {
            memoView.setText("" + data.getMemo());
        }
        orderIdView.setText("" + "订单编号: " + data.getOrderId());
        orderTimeView.setText("下单时间: " + CommonUtils.formatDateTime(data.getCreateTime()));
        orderStatusView.setText(orderStatusInfo.getStatusText() + "");
        consigneeView.setText("" + "收件人: " + data.getReceiveName());
        phoneView.setText(data.getReceiveCellphone() + "");
        addressView.setText("收件地址: " + data.getReceiveAddress());

        totalPriceView.setText("￥" + CommonUtils.centsToString(data.getOrderAmount()));
        // Rows are cleared first so that a reload does not append a second copy of every item.
        itemsLayout.removeAllViews();
        for (int i = 0; i < data.getItems().size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_logo);
            TextView textView = (TextView) view.findViewById(R.id.tv_productName);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView quantity = (TextView) view.findViewById(R.id.tv_quantity);
            TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            View v_dliver = view.findViewById(R.id.v_dliver);
            TextView tv_deliverynum = (TextView) view.findViewById(R.id.tv_deliverynum);
            ImageLoader.getInstance().displayImage(data.getItems().get(i).getProductImage(), imageView, CommonUtils.createImageOptions(R.drawable.default_app));
            textView.setText(data.getItems().get(i).getProductName());
            quantity.setText("x" + data.getItems().get(i).getQuantity());
            tv_spec.setText(data.getItems().get(i).getSize());
            tv_price.setText(CommonUtils.centsToString(data.getItems().get(i).getSalePrice()));
            // The delivered count appears only when the status text is exactly "部分发货" and the
            // item's delivered quantity is non-null and above zero; for example, quantity 5 with 2
            // delivered shows "x5" and "已发x2".
            if (orderStatusInfo.getStatusText().equals("部分发货") && data.getItems().get(i).getDeliveredQuantity() != null && data.getItems().get(i).getDeliveredQuantity() > 0) {
                ViewUtils.showView(tv_deliverynum);
                tv_deliverynum.setText("已发x" + data.getItems().get(i).getDeliveredQuantity());
            }
            // Only the last row hides its divider, so three items show two dividers.
            if (i == data.getItems().size() - 1) {
                ViewUtils.hideView(v_dliver);
            }
            itemsLayout.addView(view);

        }

        //已发货和部分发货才显示物流信息
        if (orderStatusInfo.getStatusText().equals("已发货") || orderStatusInfo.getStatusText().equals("部分发货")) {
            deliveryLayout.setVisibility(View.VISIBLE);
            // With null or empty delivery items, the arrow is hidden and the empty-logistics text
            // is shown; no click handler is attached in that case.
            if (data.getDeliveryItems() == null || !CommonUtils.hasElements(data.getDeliveryItems())) {
                nextImageView.setVisibility(View.GONE);
                deliveryInfoView.setText("物流信息空");
            } else {
                // Only the first delivery item is summarised; its tracking number is appended
                // unless its company code equals "toUnitedInventory".
                deliveryCompanyView.setText(data.getDeliveryItems().get(0).getCompanyName()+(data.getDeliveryItems().get(0).getCompanyCode().equals("toUnitedInventory")?"":"(单号："+data.getDeliveryItems().get(0).getDeliveryOrderNum()+")"));
                // Within that item, the first tracking entry supplies the text and time shown.
                if (CommonUtils.hasElements(data.getDeliveryItems().get(0).getDeliveryData())) {
                    deliveryInfoView.setText(data.getDeliveryItems().get(0).getDeliveryData().get(0).getContext());
                    deliveryTimeView.setText(data.getDeliveryItems().get(0).getDeliveryData().get(0).getFtime());
                } else {
                    deliveryInfoView.setText("物流信息空");
                }

                deliveryLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The whole delivery item list is handed to DeliveryInfoActivity,
                                // not just the first entry.
                                ActivityNavigator.navigateWithObjectArg(context, DeliveryInfoActivity.class, data.getDeliveryItems());
                            }
                        }
                );
            }
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these views opens its screen with the whole order object as the
                // argument.
                ActivityNavigator.navigateWithObject(context, data, SubmitAuditingActivity.class);
            }
        });
        auditingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuditingPage(data, 0);
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuditingPage(data, 1);
            }
        });
        paymentCheckingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuditingPage(data, 2);
            }
        });
    }

    /**
     * Maps the mode to a screen: 0 opens AuditingActivity, 1 RejectActivity, 2
     * EditAuditingActivity, and any other value does nothing. The auditing view passes 0, the
     * reject view 1 and the payment-checking view 2.
     */
    private void openAuditingPage(OrderDetail data, int type) {
        switch (type) {
            case 0:
                ActivityNavigator.navigateWithObject(context, data, AuditingActivity.class);
                break;
            case 1:
                ActivityNavigator.navigateWithObject(context, data, RejectActivity.class);
                break;
            case 2:
                ActivityNavigator.navigateWithObject(context, data, EditAuditingActivity.class);
                break;
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_orderdetail_layout);
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void readIntent() {
        orderId = getIntent().getLongExtra("value", 0);
        type = getIntent().getStringExtra("type");
        notificationId = getIntent().getIntExtra("id", 0);
        // A non-zero id cancels that notification through the system NotificationManager, so
        // opening the order from a notification clears it.
        if (notificationId != 0) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }
    /**
     * Reloads the detail in place when an UpgradeEvent is delivered, including the one this class
     * posts after a successful payment.
     */
    public void onEvent(UpgradeEvent event) {
        loadOrderDetail();
    }
    public void onEvent(PayEvent event) {
        // Type 0 shows the success toast and posts an UpgradeEvent, which reaches the handler
        // above and reloads. Type 1 shows the event's message, or "支付失败" when there is none. Type
        // 2 shows a QR-code toast. Any other type is ignored.
        switch (event.getType()) {
            case 0:
                CommonUtils.showLoadingToast(context, getString(R.string.pay_successfull));
                EventBus.getDefault().post(new UpgradeEvent(orderId));
                break;
            case 1:
                if (event.getMessage() != null) {
                    CommonUtils.showLoadingToast(context, event.getMessage());
                } else {
                    CommonUtils.showLoadingToast(context, "支付失败");
                }
                break;
            case 2:
                CommonUtils.showLoadingToast(context, "二维码生成成功");
                break;
        }
    }
}
