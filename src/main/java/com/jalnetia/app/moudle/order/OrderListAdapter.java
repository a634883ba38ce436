/*
 * Binds a list of OrderDetail objects to order rows in a ListView and wires each row's action
 * buttons. getView hides every optional control, asks OrderStatusResolver for a status code and
 * text, and then reveals controls according to that code, the payment type and whether the
 * signed-in user is the buyer or the shipper. The buttons call PlatformApi or ActivityNavigator.
 * Once the server answers success, the adapter reports back through the owner's listeners:
 * OnOrderActionListener after a cancel or delete, OnRefreshListener after a forward, and
 * OnOrderOperationListener for pay. The owner is expected to reload the list in response.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.io.Serializable;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<OrderDetail> orders;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Created on the first delete request and reused afterwards; its buttons are reset on every
     * use.
     */
    private IosAlertDialog confirmDialog;
    private OnOrderOperationListener operationListener;
    private OnOrderActionListener orderActionListener;
    /**
     * Notified only after a successful forward-to-another-shipper request.
     */
    private OnRefreshListener refreshListener;

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    class OrderViewHolder {
        TextView oemName;
        TextView stateText;
        TextView payStatusText;
        TextView amountText;
        TextView deleteButton;
        TextView copyButton;
        TextView rejectButton;
        TextView cancelButton;
        TextView deliveryButton;
        TextView payButton;
        TextView deliverUpButton;
        TextView freightText;
        TextView supplementButton;
        TextView timeText;
        TextView auditingButton;
        TextView checkingButton;
        TextView addCheckButton;
        TextView shipAgainButton;
        ImageView icon;
        private LinearLayout addLayout;
    }

    public OrderListAdapter(Activity activity, List<OrderDetail> orders) {
        this.activity = activity;
        this.orders = orders;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    public Object getItem(int position) {
        // When orders is null, getCount is 0, so ListView normally never asks for an item; the
        // Integer 0 only avoids dereferencing null.
        return orders == null ? Integer.valueOf(0) : (Serializable) orders.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder h;
        if (convertView == null) {
            // A new row is inflated only when ListView has no view to recycle; the holder is
            // stored as the tag so later binds skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_order_layout, null);
            h = new OrderViewHolder();
            h.oemName = (TextView) convertView.findViewById(R.id.tv_oemname);
            h.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            h.amountText = (TextView) convertView.findViewById(R.id.tv_saleOrderAmount);
            h.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
            h.cancelButton = (TextView) convertView.findViewById(R.id.tv_cancle);
            h.icon = (ImageView) convertView.findViewById(R.id.iv_ic);
            h.copyButton = (TextView) convertView.findViewById(R.id.tv_copy);
            h.auditingButton = (TextView) convertView.findViewById(R.id.tv_auditing);
            h.checkingButton = (TextView) convertView.findViewById(R.id.pay_checking);
            h.addCheckButton = (TextView) convertView.findViewById(R.id.tv_addcheck);
            h.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            h.deliveryButton = (TextView) convertView.findViewById(R.id.tv_delivery);
            h.payStatusText = (TextView) convertView.findViewById(R.id.tv_paystatus);
            h.deliverUpButton = (TextView) convertView.findViewById(R.id.tv_delivery_up);
            h.payButton = (TextView) convertView.findViewById(R.id.tv_pay);
            h.freightText = (TextView) convertView.findViewById(R.id.express_freight);
            h.supplementButton = (TextView) convertView.findViewById(R.id.supplement_freight);
            h.shipAgainButton = (TextView) convertView.findViewById(R.id.again_ship);
            h.rejectButton = (TextView) convertView.findViewById(R.id.tv_reject);
            h.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add);
            convertView.setTag(h);
        } else {
            h = (OrderViewHolder) convertView.getTag();
            // Case 400 can swap this icon for the buyer icon, so a recycled row is reset to the
            // default icon before binding another order.
            h.icon.setImageResource(R.drawable.ic_salename);
        }

        // The null check below leaves a recycled row showing its previous content if the list
        // holds a null entry.
        final OrderDetail order = orders.get(position);
        if (order != null) {
            // The status code and text are derived only from the shipping, payment and order
            // status values; the switch below branches on the code.
            final OrderStatusResolver resolver = new OrderStatusResolver(order.getShippingStatus(), order.getPaymentStatus(), order.getOrderStatus());
            h.timeText.setText(CommonUtils.formatDateTime(order.getCreateTime()));
            h.oemName.setText(order.getSalerName());
            h.stateText.setText(resolver.getStatusText());
            h.amountText.setText("¥" + CommonUtils.centsToString(order.getOrderAmount()));

            // Every optional control is hidden and the two status texts are cleared first, because
            // recycled rows would otherwise keep buttons from the order they showed before. Each
            // case then turns on only what applies.
            ViewUtils.invisible(h.payStatusText);
            ViewUtils.gone(h.deleteButton);
            ViewUtils.gone(h.payButton);
            ViewUtils.gone(h.copyButton);
            ViewUtils.gone(h.cancelButton);
            ViewUtils.gone(h.auditingButton);
            ViewUtils.gone(h.rejectButton);
            ViewUtils.gone(h.checkingButton);
            ViewUtils.gone(h.addCheckButton);
            ViewUtils.gone(h.shipAgainButton);
            ViewUtils.gone(h.supplementButton);
            ViewUtils.invisible(h.freightText);
            h.freightText.setText("");
            h.payStatusText.setText("");
            ViewUtils.gone(h.deliveryButton);
            ViewUtils.gone(h.deliverUpButton);
            switch (resolver.getStatusCode()) {
                case 100:
                    ViewUtils.visible(h.payStatusText);
                    // Adds the payment status text in parentheses next to the order state.
                    h.payStatusText.setText("(" + order.getPaymentStatus().getText() + ")");
                    break;
                case 200:
                    ViewUtils.visible(h.copyButton);
                    // Payment types are compared by name without regard to case; for anything
                    // other than offline, the paid shipping fee is shown after conversion with
                    // centsToString.
                    if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        ViewUtils.visible(h.freightText);
                        h.freightText.setText(" (已付运费：¥" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                    }
                    break;
                case 300:
                    ViewUtils.visible(h.copyButton);
                    // Cancel appears only when the order itself reports that it can be cancelled.
                    if (order.isCancelable()) {
                        ViewUtils.visible(h.cancelButton);
                    }
                    // Shipping controls appear only for the user assigned to deliver this order.
                    // In that case the state text is replaced, with a prefix when
                    // isUpgradeShipping is set.
                    if (order.getDeliveryBy() == MbbAplication.getInstance().getUser().getUserId()) {
                        ViewUtils.visible(h.deliveryButton);
                        // The forward button is added only if the order allows forwarding to
                        // another shipper.
                        if (order.isForwardable()) {
                            ViewUtils.visible(h.deliverUpButton);
                        }
                        if (order.isUpgradeShipping()) {
                            h.stateText.setText("代发  待发货");
                        } else {
                            h.stateText.setText("待发货");
                        }


                    }
                    // Supplementing freight is offered only to the order's own buyer, and only for
                    // non-offline payment.
                    if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId() && !order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        ViewUtils.visible(h.supplementButton);
                    }
                    if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        ViewUtils.visible(h.freightText);
                        h.freightText.setText(" (已付运费：¥" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                    }
                    break;
                // Like case 300, but the shipper gets a ship-again button instead of deliver,
                // forward and cancel.
                case 310:
                    ViewUtils.visible(h.copyButton);
                    if (order.getDeliveryBy() == MbbAplication.getInstance().getUser().getUserId()) {
                        ViewUtils.visible(h.shipAgainButton);
                    }
                    if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId() && !order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        ViewUtils.visible(h.supplementButton);
                    }
                    if (!order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                        ViewUtils.visible(h.freightText);
                        h.freightText.setText(" (已付运费：¥" + CommonUtils.centsToString(order.getShippingFee()) + ")");
                    }
                    break;
                case 400:
                    // The buyer sees delete plus one payment action; other users can at most see
                    // the auditing button.
                    if (order.getUserId() == MbbAplication.getInstance().getUser().getUserId()) {
                        ViewUtils.visible(h.deleteButton);
                        h.icon.setImageResource(R.drawable.daike_ic);
                        // The seller name is replaced by an HTML label that includes the
                        // receiver's name. htmlEncode escapes that name so it renders as text, and
                        // String.valueOf turns a null name into the text "null".
                        h.oemName.setText(Html.fromHtml("进货<font color = '#bfbfbf'><h>(收件人：" + TextUtils.htmlEncode(String.valueOf(order.getReceiveName())) + ")</h></font>"));
                        // Offline payment picks exactly one proof button by payment status name:
                        // CONFIRMING shows checking, REJECTED shows reject, and any other status
                        // shows add-proof. Online payment shows pay.
                        if (order.getPaymentType().getName().equalsIgnoreCase("offline")) {
                            if (order.getPaymentStatus().getName().equalsIgnoreCase("CONFIRMING")) {
                                ViewUtils.visible(h.checkingButton);
                            } else if (order.getPaymentStatus().getName().equalsIgnoreCase("REJECTED")) {
                                ViewUtils.visible(h.rejectButton);
                            } else {
                                ViewUtils.visible(h.addCheckButton);
                            }
                        } else {
                            ViewUtils.visible(h.payButton);
                        }
                    } else {
                        // A non-buyer sees the auditing button only for offline payments whose
                        // status name is CONFIRMING.
                        if (order.getPaymentType().getName().equalsIgnoreCase("offline") && order.getPaymentStatus().getName().equalsIgnoreCase("CONFIRMING")) {
                            ViewUtils.visible(h.auditingButton);
                        }
                    }
                    break;
            }
            // Item sub-rows are rebuilt on every bind; without clearing them, a recycled row would
            // keep the previous order's items and append the new ones after them.
            h.addLayout.removeAllViews();
            for (int i = 0; i < order.getItems().size(); i++) {
                View view = inflater.inflate(R.layout.add_order_layout, null);
                ImageView logo = (ImageView) view.findViewById(R.id.iv_logo);
                TextView productName = (TextView) view.findViewById(R.id.tv_productName);
                TextView price = (TextView) view.findViewById(R.id.tv_price);
                TextView quantity = (TextView) view.findViewById(R.id.tv_quantity);
                TextView deliver = (TextView) view.findViewById(R.id.tv_deliverynum);
                TextView spece = (TextView) view.findViewById(R.id.tv_spec);
                View v = view.findViewById(R.id.v_dliver);
                ImageLoader.getInstance().displayImage(order.getItems().get(i).getProductImage(), logo, CommonUtils.createImageOptions(R.drawable.default_app));
                productName.setText(order.getItems().get(i).getProductName());
                quantity.setText("x" + order.getItems().get(i).getQuantity());
                spece.setText(order.getItems().get(i).getSize());
                price.setText(CommonUtils.centsToString(order.getItems().get(i).getSalePrice()));
                // The delivered count is shown only when the status text equals the fixed label
                // compared here and the item has a non-null quantity above zero.
                if (resolver.getStatusText().equals("部分发货") && order.getItems().get(i).getDeliveredQuantity() != null && order.getItems().get(i).getDeliveredQuantity() > 0) {
                    ViewUtils.visible(deliver);
                    deliver.setText("已发x" + order.getItems().get(i).getDeliveredQuantity());
                }
                // The divider under the last item is hidden, so a three-item order shows dividers
                // after items 0 and 1 only.
                if (i == order.getItems().size() - 1) {
                    ViewUtils.gone(v);
                }
                h.addLayout.addView(view);
            }
            // Listeners are replaced on every bind, so each click works on the order now shown in
            // the row rather than the one it showed before recycling.
            h.supplementButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActivityNavigator.navigateWithId(activity, order.getOrderId(), SupplementFreightActivity.class);
                }
            });
            h.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog before any server call.
                    showDeleteConfirm(order, "如果您已成功支付该笔订单，请耐心等待，请勿删除订单！", 0);
                }
            });


            h.copyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Copies the receiver's name, phone and address as three lines to the
                    // clipboard.
                    CommonUtils.copyToClipboard("收件人：" + order.getReceiveName() + "\n联系电话：" + order.getReceiveCellphone() + "\n收货地址：" + order.getReceiveAddress(), activity);
                    CommonUtils.showLoadingToast(activity,"复制成功");
                }
            });
            h.deliveryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both the deliver and ship-again buttons open ShippingActivity for this order
                    // with the flag set to true.
                    ActivityNavigator.navigateWithIdFlag(activity, order.getOrderId(), true, ShippingActivity.class);
                }
            });
            h.shipAgainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActivityNavigator.navigateWithIdFlag(activity, order.getOrderId(), true, ShippingActivity.class);
                }
            });
            h.deliverUpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A fresh dialog is built per click. Only the confirm button calls
                    // upgradeDelivery, and only a successful response triggers a refresh request.
                    final IosAlertDialog dialog = new IosAlertDialog(activity);
                    dialog.setTitle("温馨提示");
                    dialog.setContent("您确认要转给他人发货");
                    dialog.setButtons("否", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface d, int which) {
                            dialog.dismiss();
                        }
                    }, "是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) {
                            dialog.dismiss();
                            PlatformApi.upgradeDelivery(order.getOrderId(), new JsonResponseHandler<BaseResponse>() {
                                @Override
                                public void onResult(int code, BaseResponse respon) {
                                    if (respon != null && respon.isOk()) {
                                        if (refreshListener != null) {
                                            refreshListener.onRefreshRequested();
                                        }
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
            h.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final IosAlertDialog dialog = new IosAlertDialog(activity);
                    dialog.setTitle("温馨提示");
                    dialog.setContent("您确认要取消发货");
                    dialog.setButtons("否", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface d, int which) {
                            dialog.dismiss();
                        }
                    }, "是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) {
                            dialog.dismiss();
                            // After the user confirms, the order is cancelled on the server; the
                            // action listener hears about it only when the response is OK and a
                            // listener is set.
                            PlatformApi.cancelOrder(order.getOrderId(), new JsonResponseHandler<BaseResponse>() {
                                @Override
                                public void onResult(int code, BaseResponse respon) {
                                    if (respon != null && respon.isOk() && orderActionListener != null) {
                                        orderActionListener.onOrderAction(order);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
            h.payButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Payment is delegated to the owner with operation code 0 and the order.
                    operationListener.onOperate(0, order);
                }
            });
            h.addCheckButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens SubmitAuditingActivity and passes it the whole order object.
                    ActivityNavigator.navigateWithObject(activity, order, SubmitAuditingActivity.class);
                }
            });
            h.auditingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The type argument chooses the screen in openOrderPage: 0 opens
                    // AuditingActivity, 1 opens RejectActivity, and 2 opens EditAuditingActivity.
                    openOrderPage(order.getOrderId(), 0);
                }
            });
            h.rejectButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openOrderPage(order.getOrderId(), 1);
                }
            });
            h.checkingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openOrderPage(order.getOrderId(), 2);
                }
            });
        }
        return convertView;
    }

    /**
     * Fetches the order again from the server and opens the chosen screen with that fresh detail
     * instead of the list copy. A failed response or a type outside 0 to 2 opens nothing.
     */
    private void openOrderPage(long orderId, final int type) {
        PlatformApi.getOrderDetail(orderId, new JsonResponseHandler<SuperRequest<OrderDetail>>() {
            @Override
            public void onResult(int code, SuperRequest<OrderDetail> respon) {
                if (respon != null && respon.isOk()) {
                    switch (type) {
                        case 0:
                            ActivityNavigator.navigateWithObject(activity, respon.getData(), AuditingActivity.class);
                            break;
                        case 1:
                            ActivityNavigator.navigateWithObject(activity, respon.getData(), RejectActivity.class);
                            break;
                        case 2:
                            ActivityNavigator.navigateWithObject(activity, respon.getData(), EditAuditingActivity.class);
                            break;
                    }
                }
            }
        });

    }

    /**
     * setButtons is called again on each use, so the shared dialog's confirm action always deletes
     * the order passed in this call rather than an earlier one.
     */
    private void showDeleteConfirm(final OrderDetail order, String content, int type) {
        if (confirmDialog == null) {
            confirmDialog = new IosAlertDialog(activity);
        }
        confirmDialog.setTitle("确认要删除订单吗？");
        confirmDialog.setContent(content);
        confirmDialog.setButtons("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                confirmDialog.dismiss();
                deleteOrder(order);
            }
        });
        confirmDialog.show();

    }

    /**
     * Only a successful server response shows the toast and tells the action listener, which
     * removes or reloads the order.
     */
    private void deleteOrder(final OrderDetail order) {

        PlatformApi.deleteOrder(order.getOrderId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse respon) {
                if (respon != null && respon.isOk()) {
                    CommonUtils.showLoadingToast(activity,"删除成功");
                    orderActionListener.onOrderAction(order);
                }
            }
        });
    }

    public void setOrderActionListener(
            OnOrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    public void setOperationListener(OnOrderOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Implemented by the owner to run an operation such as payment; the adapter passes code 0 for
     * pay.
     */
    public interface OnOrderOperationListener {
        void onOperate(int operate, OrderDetail order);
    }

    /**
     * Called after an order was cancelled or deleted on the server.
     */
    public interface OnOrderActionListener {
        void onOrderAction(OrderDetail order);
    }

    /**
     * Called when the whole list should be fetched again.
     */
    public interface OnRefreshListener {
        void onRefreshRequested();
    }
}
