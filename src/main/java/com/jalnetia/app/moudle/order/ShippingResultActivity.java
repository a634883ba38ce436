/*
 * Shows how many items were left unshipped after a partial shipment and lets the user either leave
 * or, when the server allowed it, confirm converting the rest into virtual stock for the lower
 * level through PlatformApi.updateShippingStatus with "PART_SHIPPED". The remaining count, order
 * id and permission flag come from the intent extras set by ShippingActivity, and every view is
 * fetched through findCachedView.
 */
package com.jalnetia.app.moudle.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.HashMap;

/**
 * 发货结果
 */
public final class ShippingResultActivity
        extends BaseActivity
{

    private long orderId;
    private int remainingQuantity;
    private boolean allowedToUnitedInventory;
    /**
     * Raw map from view id to the View found for it; findCachedView creates it on first use.
     */
    private HashMap viewCache;
    public final long getOrderId() { return this.orderId; }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shippingresult_layout);
    }

    @Override
    public void initView() {
        // Reads remainingQuantity, so getIntentData must have run first; otherwise the text shows
        // 0.
        TextView textView = (TextView)findCachedView(R.id.tv_amount);
        textView.setText("您还剩余" + this.remainingQuantity + "件商品未发货，请选择处理方式");
    }

    @Override
    public void initData() {
        // The convert option is offered only when the shipping call reported
        // allowedToUnitedInventory; the flag is false when the extra is missing.
        if (this.allowedToUnitedInventory) {
            TextView textView = (TextView)findCachedView(R.id.tv_all);
            ViewUtils.show(textView);
        } else {
            TextView textView = (TextView)findCachedView(R.id.tv_all);
            ViewUtils.hide(textView);
        }
    }

    @Override
    public void initListener() {
        QTitleLayout qtitlelayout = (QTitleLayout)findCachedView(R.id.qTitleLayout);
        qtitlelayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            public final void onLeftClick() {
                ShippingResultActivity.this.finish();
            }
        });

        TextView textView = (TextView)findCachedView(R.id.tv_next);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShippingResultActivity.this.finish();
            }
        });
        TextView textView2 = (TextView)findCachedView(R.id.tv_all);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final IosAlertDialog alertDialog = new IosAlertDialog(ShippingResultActivity.this.activity);
                alertDialog.setTitle("温馨提示");
                alertDialog.setContent("是否给下级剩余发虚拟库存");
                alertDialog.setButtons("否", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                }, "是", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The request is sent and the dialog closed at once; only a successful
                        // response shows the toast and closes this screen, so otherwise the user
                        // stays here and can try again.
                        PlatformApi.updateShippingStatus(ShippingResultActivity.this.getOrderId(), "PART_SHIPPED", new JsonResponseHandler<BaseResponse>() {
                            public void onResult(int code, BaseResponse response) {
                                if (response.isOk()) {
                                    CommonUtils.showLoadingToast(ShippingResultActivity.this.activity, "转虚拟库存成功");
                                    ShippingResultActivity.this.finish();
                                }
                            }

                        });
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void getIntentData() {
        Intent intent = this.getIntent();
        this.remainingQuantity = intent.getIntExtra("value1", 0);
        this.orderId = intent.getLongExtra("value2", 0L);
        this.allowedToUnitedInventory = intent.getBooleanExtra("allowedToUnitedInventory", false);
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById, storing the result; a
     * null result is stored too but still counts as a miss next time, so that lookup is repeated.
     */
    public View findCachedView(int id)
    {if(this.viewCache == null) {
        this.viewCache = new HashMap();
    }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
