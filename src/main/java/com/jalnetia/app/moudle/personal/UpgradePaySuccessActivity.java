/*
 * Confirmation screen after an upgrade payment: it shows the reached level from the "value" extra,
 * and both the title's back icon and the tip image go to MainActivity.
 */
package com.jalnetia.app.moudle.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class UpgradePaySuccessActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TextView tipText;
    private ImageView tipImage;
    /**
     * Level text from the "value" extra; when it is absent, string concatenation in initData shows
     * the literal "null".
     */
    private String value;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_paysuccess_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        tipImage = (ImageView) findView(R.id.im_tip);
        tipText = (TextView) findView(R.id.tv_tip);
    }

    @Override
    public void initData() {
        // Depends on getIntentData having stored value before this runs.
        tipText.setText("恭喜您已经成功晋级" + value);
    }

    @Override
    public void setListeners() {

        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Back opens MainActivity instead of calling finish, so it does not return to the
                // payment screens.
                ActivityNavigator.navigateTo(activity, MainActivity.class);

            }
        });
        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(activity, MainActivity.class);

            }
        });
    }

    @Override
    public void getIntentData() {

        value = getIntent().getStringExtra("value");

    }
}
