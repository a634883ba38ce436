/*
 * Shows one inventory bill entry fetched by its id. readIntent takes the id from the intent, and
 * initData requests the detail with it. bindDetail fills the text fields from the result. It picks
 * the labels for the order number and for the counterpart from the reason code and the sign of the
 * quantity. Tapping the order number copies it to the clipboard.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.StockBillDetail;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

public class StockBillDetailActivity extends BaseActivity {

    /**
     * Id from the "value" extra, -1 when absent; it is sent as a string, so readIntent has to run
     * before loadBillDetail or -1 is requested.
     */
    private long billId;
    QTitleLayout titleLayout;
    TextView amountText, paymentEventText, saleOrderCodeText, nameText, inventoryTypeText,sizeText;
    TextView createTimeText, nicknameText, orderTipText, nameTipText;
    private RelativeLayout orderIdLayout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_stockbilldetail_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.titleView);
        amountText = findView(R.id.tv_amount);
        paymentEventText = findView(R.id.tv_paymentevent_text);
        saleOrderCodeText = findView(R.id.tv_value);
        nameText = findView(R.id.tv_name);
        createTimeText = findView(R.id.tv_createTime);
        inventoryTypeText = findView(R.id.tv_tip);
        orderIdLayout = findView(R.id.rr_orderid);
        nicknameText = findView(R.id.tv_nickname);
        nameTipText = findView(R.id.tv_nametip);
        orderTipText = findView(R.id.tv_ordertip);
        sizeText = findView(R.id.tv_sepc);
    }

    @Override
    public void initData() {
        loadBillDetail();
    }

    private void loadBillDetail() {
        PlatformApi.getInventoryBookDetail(billId + "", new JsonResponseHandler<SuperRequest<StockBillDetail>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<StockBillDetail> response) {
                // Only a successful response is bound; otherwise the fields keep what the layout
                // shows.
                if (response != null && response.isOk()) {
                    bindDetail(response.getData());
                }
            }
        });
    }

    /**
     * The data, its reason and its inventory type are dereferenced directly, so all three must be
     * non-null.
     */
    private void bindDetail(StockBillDetail data) {
        // The order row appears only when a sale order code is present; reason code 2 labels it as
        // a pickup number, code 8 as a shipment number, and any other code as an order number.
        if (CommonUtils.isNotBlankOrNull(data.getSaleOrderCode())) {
            ViewUtils.show(orderIdLayout);
            if(data.getReason().getCode()==2){
                orderTipText.setText("提货单号:");
            }else if(data.getReason().getCode()==8){
                orderTipText.setText("发货单号:");
            }else{
                orderTipText.setText("订单编号:");
            }
        } else {
            ViewUtils.hide(orderIdLayout);
        }
        saleOrderCodeText.setText(data.getSaleOrderCode());
        createTimeText.setText(CommonUtils.formatDateTime(data.getCreateTime()));
        inventoryTypeText.setText(data.getInventoryType().getText());
        amountText.setText(data.getQuantity() + "");
        nameText.setText(data.getProductName());
        sizeText.setText(data.getSize());
        paymentEventText.setText(data.getReason().getText());
        nicknameText.setText(data.getNickname());
        // A positive quantity labels the person as the shipper; for zero or negative quantities,
        // reason codes 2, 6 and 7 label them as the agent, code 5 as the receiver, and any other
        // code leaves the label already on screen.
        if (data.getQuantity() > 0) {
            nameTipText.setText("发 货 人");
        } else {
            if (data.getReason().getCode() == 2 || data.getReason().getCode() == 6 || data.getReason().getCode() == 7) {
                nameTipText.setText("代 理 人");
            } else if (data.getReason().getCode() == 5) {
                nameTipText.setText("收 货 人");
            }
        }
    }

    @Override
    public void readIntent() {
        billId = getIntent().getLongExtra("value", -1);
    }

    @Override
    public void initListeners() {
        saleOrderCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text is trimmed before it is copied, then a toast confirms the copy.
                CommonUtils.copyToClipboard(saleOrderCodeText.getText().toString().trim(), activity);
                CommonUtils.showLoadingToast((Context) activity, "复制成功");
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }
}
