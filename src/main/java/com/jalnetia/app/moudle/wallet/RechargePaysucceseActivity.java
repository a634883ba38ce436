/*
 * Shows the amount paid after a recharge. release() reads the amount from the "value" extra,
 * loadData() prints it with a ¥ prefix through centsToString, and both the back action and the tip
 * image close the screen.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class RechargePaysucceseActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private ImageView tipImage;
    private TextView amountTv;
    /**
     * Amount read from the Intent; 0 when the extra is absent.
     */
    private long amount;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_rechargesuccese_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.qTitleLayout);
        tipImage = findView(R.id.im_tip);
        amountTv = findView(R.id.tv_amount);
    }

    @Override
    public void loadData() {
        amountTv.setText("¥" + CommonUtils.centsToString(amount));
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void release() {
        // loadData prints this value, so it has to be read before loadData runs.
        amount = getIntent().getLongExtra("value", 0);
    }
}
