/*
 * Confirmation screen after an offline-payment order, showing instructions rendered from HTML. The
 * order id from the intent's "value" extra decides what the confirm button does: a nonzero id
 * opens that order's detail screen, while zero relabels the button and just closes. The close
 * icon, the back icon and an UpgradeEvent each finish the screen.
 */
package com.jalnetia.app.moudle.good;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class OfflinePAySuccessActivity extends BaseActivity{

    private QTitleLayout titleLayout;

    private TextView confirmButton, closeButton;
    private TextView tipsText;

    private long orderId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offlinepaysuccess_layout);
    }

    @Override
    public void initView() {
        confirmButton = findView(R.id.tv_tip);
        closeButton = findView(R.id.im_tip);
        tipsText = findView(R.id.tv_tips);
        titleLayout = findView(R.id.qTitleLayout);
    }

    @Override
    public void initData() {
        String text = "请转账给卖家后截图留下转账凭证，在本页面<br>点击<font color = '#0CB76C'>上传凭证</font>进行上传或者进入<font color = '#0CB76C'>订单管理-待<br>付款订单</font>列表中选择本订单添加凭证，卖家确<br>认收款后即支付成功";
        // Html.fromHtml turns the br tags into line breaks and the font tags into green text.
        tipsText.setText(Html.fromHtml(text));
        // Zero is the default read in initIntentData when no order id was passed.
        if (orderId == 0) {
            confirmButton.setText("知道了");
        }
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderId != 0) {
                    ActivityNavigator.navigateWithId(context, orderId, OrderDetailActivity.class);
                } else {
                    finish();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * Closes the screen for any UpgradeEvent delivered to this method.
     */
    public void onEvent(UpgradeEvent event) {
        finish();
    }

    @Override
    public void initIntentData() {
        orderId = getIntent().getLongExtra("value", 0);
    }
}
