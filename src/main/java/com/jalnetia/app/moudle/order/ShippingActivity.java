/*
 * Lets a seller ship an order: it loads the order detail and the list of shipping companies,
 * builds one quantity row per order item, and sends the waybill number, chosen company, shipping
 * status name and per-item quantities through PlatformApi.shipOrder. Per-item quantities are kept
 * in two places that each row's text watcher keeps in step: quantityMap, keyed by item position,
 * and the shippingItems array that is sent on submit. The plus and minus buttons only change the
 * row's text field, and the watcher then writes the new value to both. A scanned code delivered as
 * an EventBusScanning event fills the waybill field. A successful submit posts an UpgradeEvent for
 * the order and closes the screen.
 */
package com.jalnetia.app.moudle.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.enetbus.EventBusScanning;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.ShipResult;
import com.jalnetia.app.model.order.ShippingCompanyBean;
import com.jalnetia.app.model.order.Shippings;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.moudle.zxing.view.CaptureActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发货
 */
public class ShippingActivity extends BaseActivity implements View.OnClickListener {
    private QTitleLayout titleView;
    private long orderId;
    private EditText shippingNoInput;
    private TextView companyText;
    private TextView orderIdText;
    private TextView orderTimeText;
    private TextView orderStatusText;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    private TextView managerText;
    private ImageView scanningButton;
    private TextView okButton;
    private ShippingCompanyBean selectedCompany;
    private LinearLayout emsLayout;
    private TextView freightText;
    /**
     * Shared by the company dialog's adapter and the choice listener, so a dialog position is also
     * an index into this list; it is filled once the company request succeeds.
     */
    private List<ShippingCompanyBean> companyList = new ArrayList<ShippingCompanyBean>();
    private ShippingCompanyAdapter companyAdapter;
    /**
     * Starts at index 1, so the dialog first opens with the second company checked, yet
     * selectedCompany stays null until an item is actually clicked.
     */
    private CompanyChoiceListener companyChoiceListener = new CompanyChoiceListener(1);
    private LinearLayout itemContainer;
    private OrderStatusResolver statusInfo;
    /**
     * Scratch value shared by every row's handlers; each handler reloads it from quantityMap or
     * from the edited text before using it, so it carries no per-row state between events.
     */
    private int currentQuantity = 0;
    private TextView memoText;
    /**
     * Quantity to ship per item, keyed by the item's position in the detail's item list; an entry
     * is only seeded when absent, so a rebind keeps values already edited.
     */
    private Map<Integer, Integer> quantityMap = new HashMap<Integer, Integer>();
    /**
     * One entry per order item, in item order; this array is what submitShipping sends, so every
     * quantity change must replace the matching entry here.
     */
    private Shippings[] shippingItems;
    private boolean hidePrice;
    /**
     * Name of the order's shipping status from the detail response, passed through to shipOrder;
     * it stays null until the detail request succeeds.
     */
    private String shippingStatusName;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_ship_layout);
    }

    @Override
    public void initView() {
        titleView                    = (QTitleLayout) findView(R.id.titleView);
        shippingNoInput              = (EditText) findView(R.id.et_shippingNo);
        companyText                  = (TextView) findView(R.id.tv_emscompany);
        orderIdText                  = (TextView) findView(R.id.tv_orderid);
        orderTimeText                = (TextView) findView(R.id.tv_ordertime);
        orderStatusText              = (TextView) findView(R.id.tv_orderstats);
        consigneeText                = (TextView) findView(R.id.tv_consignee);
        phoneText                    = (TextView) findView(R.id.tv_phone);
        addressText                  = (TextView) findView(R.id.tv_address);
        managerText                  = (TextView) findView(R.id.tv_manname);
        scanningButton               = (ImageView) findView(R.id.scanning);
        emsLayout                    = (LinearLayout) findView(R.id.rl_ems);
        okButton                     = (TextView) findView(R.id.bt_ok);
        freightText                  = (TextView) findView(R.id.express_freight);
        itemContainer                = (LinearLayout) findView(R.id.ll_add);
        memoText                     = (TextView)findView(R.id.tv_mesg);
    }

    @Override
    public void initData() {
       loadOrderDetail();
    }

    @Override
    public void initListener() {
        emsLayout.setOnClickListener(this);
        scanningButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        companyAdapter               = new ShippingCompanyAdapter(companyList, activity);

        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void getIntentData() {
        // The order id arrives under the key "map" and defaults to 0 when absent; the "b" flag is
        // kept in hidePrice for the item rows.
        orderId = getIntent().getLongExtra("map", 0);
        hidePrice =getIntent().getBooleanExtra("b", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanning:
                ActivityNavigator.navigateTo(activity, CaptureActivity.class);
                break;
            case R.id.rl_ems:

                // 快递公司
                if (CommonUtils.hasElements(companyList)) {
                    // The checked row is the listener's stored index, so reopening the dialog
                    // shows the last pick; the same listener records a new pick and closes the
                    // dialog.
                    AlertDialog companyDialog  =new AlertDialog.Builder(activity).setTitle("选择快递公司").setSingleChoiceItems(companyAdapter, companyChoiceListener.getSelectedIndex(), companyChoiceListener).create();
                    companyDialog.show();
                    // Reaches into the dialog's internal alert controller by field name to tint
                    // the title text and the title divider with the app colour; if a field lookup
                    // fails, the catch blocks leave the dialog with its default look.
                    try {
                        Field field = AlertDialog.class.getDeclaredField("mAlert");
                        field.setAccessible(true);
                        Object obj = field.get(companyDialog);
                        field = obj.getClass().getDeclaredField("mTitleView");
                        field.setAccessible(true);
                        // The divider is found by its framework resource name; when that view does
                        // not exist the null check skips it and only the title is tinted.
                        View line = companyDialog.findViewById(companyDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if(line != null){
                            line.setBackgroundColor(getResources().getColor(R.color.app_color));
                        }
                        TextView dialogTitle = (TextView) field.get(obj);
                        dialogTitle.setTextColor(getResources().getColor(R.color.app_color));
                    } catch (NoSuchFieldException e) {
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
                break;
            case R.id.bt_ok:
                // A submit happens only once a waybill number and a company are both present.
                if (validateInput()) {
                    submitShipping();
                }
                break;
        }
    }

    private void submitShipping() {
        // The waybill number is trimmed before sending; selectedCompany is non-null here because
        // validateInput checked it.
        PlatformApi.shipOrder(orderId, selectedCompany.getCompanyName(),shippingStatusName, shippingNoInput.getText().toString().trim(), shippingItems, new JsonResponseHandler<SuperRequest<ShipResult>>() {
            @Override
            public void onResult(int code, SuperRequest<ShipResult> response) {
                if (response != null && response.isOk()) {
                    // A remaining quantity of 0 means the whole order is now shipped and only a
                    // toast is shown; any other count opens the result screen with that count, the
                    // order id and whether the rest may be converted, under the keys
                    // ShippingResultActivity reads back.
                    if(response.getData().getRemainingQuantity()==0) {
                        CommonUtils.showLoadingToast(activity, "发货成功");
                    }else{
                        //go 发货结果
                        Intent intent = new Intent(activity, ShippingResultActivity.class);
                        intent.putExtra("allowedToUnitedInventory",response.getData().getAllowedToUnitedInventory());
                        intent.putExtra("value1",response.getData().getRemainingQuantity());
                        intent.putExtra("value2",orderId);
                        startActivity(intent);
                    }
                    // Posted on both success paths so other screens can refresh this order; on a
                    // null or failed response nothing happens and this screen stays open.
                    de.greenrobot.event.EventBus.getDefault().post(new UpgradeEvent(orderId));
                    finish();
                }
            }
        });
    }

    private boolean validateInput() {
        // The checks run in order, so with both fields missing only the waybill prompt appears;
        // trimming makes input of only spaces count as empty.
        if (TextUtils.isEmpty(shippingNoInput.getText().toString().trim())) {
            CommonUtils.showLoadingToast(activity, "请输入运单号");
        } else if (selectedCompany == null) {
            CommonUtils.showLoadingToast(activity, "请选择快递公司");
        } else {
            return true;
        }
        return false;
    }

    private void loadOrderDetail() {
        // The detail and company requests run independently; the detail callback sets statusInfo
        // before calling bindOrderDetail, which reads it for every item.
        PlatformApi.getOrderDetail(orderId, new JsonResponseHandler<SuperRequest<OrderDetail>>() {
            @Override
            public void onResult(int code, SuperRequest<OrderDetail> response) {
                if (response != null && response.isOks()) {
                    shippingStatusName =response.getData().getShippingStatus().getName();
                    statusInfo = new OrderStatusResolver(response.getData().getShippingStatus(), response.getData().getPaymentStatus(), response.getData().getOrderStatus());
                    bindOrderDetail(response.getData());
                }
            }
        });
        //快递公司接口
        PlatformApi.getShippingCompanies(new JsonResponseHandler<SuperRequest<List<ShippingCompanyBean>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<ShippingCompanyBean>> response) {
                if (response != null && response.isOks()) {
                    // The adapter was built over this same list in initListener, so notifying it
                    // is enough for the dialog to show the new companies.
                    companyList.addAll(response.getData());
                    companyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindOrderDetail(final OrderDetail detail) {
        if (detail != null) {
            if(detail.getMemo()!=null){memoText.setText(detail.getMemo());}
            // Sized to the item count and filled before any row exists, so a submit without edits
            // still sends a quantity for each item.
            shippingItems = new Shippings[detail.getItems().size()];
            for (int i = 0; i < detail.getItems().size(); i++) {
                // For a partly shipped order the preset is what is still unshipped, e.g. quantity
                // 5 with 2 delivered gives 3; otherwise the item's shipQuantity is used. The title
                // also gains a shipping-records link that opens DeliveryInfoActivity with the
                // delivery items.
                if (statusInfo.getStatusText().equals("部分发货")) {
                    titleView.setRightText("发货记录");
                    titleView.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                           //跳转
                            ActivityNavigator.navigateWithObjectArg(activity, DeliveryInfoActivity.class, detail.getDeliveryItems());
                        }
                    });
                    //可发货数量直接填写
                    shippingItems[i] = new Shippings(detail.getItems().get(i).getSaleOrderId(), detail.getItems().get(i).getQuantity() - detail.getItems().get(i).getDeliveredQuantity());
                } else {
                    shippingItems[i] = new Shippings(detail.getItems().get(i).getSaleOrderId(), detail.getItems().get(i).getShipQuantity());
                }
            }
            freightText.setText("已付运费：" + CommonUtils.centsToString(detail.getShippingFee()));
            orderIdText.setText("订单编号: " + detail.getOrderId());
            orderTimeText.setText("下单时间: " + CommonUtils.formatDateTime(detail.getCreateTime()));
            orderStatusText.setText("" + statusInfo.getStatusText());
            consigneeText.setText("收件人: " + detail.getReceiveName());
            phoneText.setText("" + detail.getReceiveCellphone());
            addressText.setText("收件地址: " + detail.getReceiveAddress());
            if (detail.getProvider() != null) {
                managerText.setText("" + detail.getProvider().getNickname());
            }

            // Clears old rows so a rebind rebuilds the list rather than adding to it.
            itemContainer.removeAllViews();
            for (int i = 0; i < detail.getItems().size(); i++) {
                final OrderDetail.ItemsBean item = detail.getItems().get(i);
                // Upper bound for this row's quantity and the base of the still-unshipped figure
                // shown beside it.
                final int remaining = item.getQuantity() - item.getDeliveredQuantity();
                View view = getLayoutInflater().inflate(R.layout.items_ship_layout, null);
                ImageView logoImage               = (ImageView) view.findViewById(R.id.iv_logo);
                TextView nameText                 = (TextView) view.findViewById(R.id.tv_productName);
                final TextView priceText          = (TextView) view.findViewById(R.id.tv_price);
                if (!hidePrice) {
                    ViewUtils.hide(priceText);
                }
                TextView quantityText             = (TextView) view.findViewById(R.id.tv_quantity);
                TextView tvSpec                   = (TextView) view.findViewById(R.id.tv_spec);
                RelativeLayout rr_add             = (RelativeLayout)view.findViewById(R.id.rr_add);
                final TextView delicery_num       = (TextView)view.findViewById(R.id.delivery_num);
                final EditText number_edittext    = (EditText)view.findViewById(R.id.number_edittext);
                final Button reductionButton      = (Button) view.findViewById(R.id.reduction_button);
                final Button addButton            = (Button) view.findViewById(R.id.add_button);

                // Seeded by the same rule as shippingItems above, and only when this position has
                // no entry yet.
                if(quantityMap.get(i)==null){
                    if(statusInfo.getStatusText().equals("部分发货")){
                        quantityMap.put(i, remaining);
                    }else{
                        quantityMap.put(i, item.getShipQuantity());
                    }
                }
                currentQuantity = quantityMap.get(i);

                // Captured copy of the loop index, so each row's handlers update their own map and
                // array entry.
                final int index =i;
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getProductImage(), logoImage, CommonUtils.createImageOptions(R.drawable.default_app));
                nameText.setText(item.getProductName());
                priceText.setText(CommonUtils.centsToString(item.getSalePrice()));
                tvSpec.setText(item.getSize());
                quantityText.setText("x" + item.getQuantity());
                // Shows what would still be left after this shipment, e.g. remaining 3 with 2 to
                // ship shows 1.
                delicery_num.setText(""+(remaining - currentQuantity));
                number_edittext.setText("" + currentQuantity);
                // When partial shipping is not allowed the stepper and quantity field are hidden,
                // and the preset quantities are sent unchanged.
                if (detail.isAllowPartShipping()==false) {
                    ViewUtils.hide(rr_add);
                }
                reductionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map, not the shared field, holds the row's current value. Setting
                        // the text below fires the text watcher, which stores the decremented
                        // value in quantityMap and shippingItems.
                        currentQuantity=quantityMap.get(index);
                        // The button disables itself only on a click made while the value is
                        // already 0.
                        if (currentQuantity == 0) {
                            reductionButton.setEnabled(false);
                        } else {
                            if(addButton.isEnabled()==false){addButton.setEnabled(true);}
                            currentQuantity = currentQuantity - 1;
                            number_edittext.setText(""+ currentQuantity);
                            delicery_num.setText("" + (remaining - currentQuantity));
                        }
                    }
                });
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentQuantity=quantityMap.get(index);
                        // Mirror of the minus button with remaining as the ceiling: e.g. at 3 of 3
                        // a click disables it instead of going to 4.
                        if (currentQuantity ==remaining) {
                            addButton.setEnabled(false);
                        } else {
                            if(reductionButton.isEnabled()==false){reductionButton.setEnabled(true);}
                            currentQuantity =currentQuantity + 1;
                            number_edittext.setText(""+ currentQuantity);
                            delicery_num.setText("" + (remaining - currentQuantity));
                        }
                    }
                });
                number_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable changedParams) {
                        // An empty field counts as 0 for both the map and the submitted array.
                        if (changedParams.length() == 0) {
                            currentQuantity = 0;
                            quantityMap.put(index, currentQuantity);
                            shippingItems[index] = new Shippings(item.getSaleOrderId(), currentQuantity);
                            delicery_num.setText(""+(remaining-currentQuantity));

                        } else {
                            // Any non-empty edit re-enables both buttons, undoing a disable left
                            // by reaching a bound.
                            if(reductionButton.isEnabled()==false){reductionButton.setEnabled(true);}
                            if(addButton.isEnabled()==false){addButton.setEnabled(true);}
                            // Text that is not a decimal int, such as more than 10 digits, counts as
                            // above remaining and is clamped below.
                            int number;
                            try {
                                number = Integer.valueOf(number_edittext.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                number = Integer.MAX_VALUE;
                            }
                            //对比发货数量
                            if(number>remaining) {
                                // Clamping: with remaining 3 and input 7 the value becomes 3 and
                                // the field is rewritten; that setText runs this watcher again,
                                // which then takes the in-range branch with 3. The cursor goes to
                                // position 1, which exists because the rewritten text has at least
                                // one digit.
                                currentQuantity = remaining;
                                quantityMap.put(index, currentQuantity);
                                shippingItems[index] = new Shippings(item.getSaleOrderId(), currentQuantity);
                                number_edittext.setText(""+ currentQuantity);
                                delicery_num.setText(""+(remaining-currentQuantity));
                                number_edittext.setSelection(1);
                                CommonUtils.showLoadingToast(activity, "不能超过当前商品总件数");
                            }else{
                                // Values within the bound are stored as typed, in both the map and
                                // the submitted array.
                                currentQuantity = number;
                                quantityMap.put(index, currentQuantity);
                                shippingItems[index] = new Shippings(item.getSaleOrderId(), currentQuantity);
                                delicery_num.setText(""+(remaining-currentQuantity));
                            }
                        }
                    }
                });
                itemContainer.addView(view);
            }
        }
    }

    public void onEvent(EventBusScanning eventBusScanning) {
        // EventBus calls this by its onEvent name when an EventBusScanning event is delivered; the
        // scanned code replaces any waybill number already typed.
        shippingNoInput.setText(eventBusScanning.getScanningCode());
    }

    /**
     * Single-choice handler for the company dialog: it remembers the clicked position so the next
     * dialog opens with it checked, shows the company name and stores the company used by
     * validation and submit.
     */
    class CompanyChoiceListener implements DialogInterface.OnClickListener {
        private int selectedIndex;

        public CompanyChoiceListener(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setSelectedIndex(which);
            // which is a position in companyAdapter, which wraps companyList, so it indexes that
            // list directly.
            companyText.setText(companyList.get(selectedIndex).getCompanyName());
            selectedCompany = companyList.get(selectedIndex);
            dialog.dismiss();
        }
    }
}
