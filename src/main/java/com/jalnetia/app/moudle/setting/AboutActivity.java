/*
 * Shows the app's about screen: the layout is inflated, the version text view is found, it is
 * filled from CommonUtils.getVersionName, and the title bar's left icon closes the screen.
 */
package com.jalnetia.app.moudle.setting;

import android.widget.TextView;

import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class AboutActivity extends BaseActivity {


    private QTitleLayout titleBar;
    private TextView versionText;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_about_layout);
    }

    @Override
    public void initView() {
        titleBar = (QTitleLayout) findView(R.id.titleView);
        versionText = (TextView) findView(R.id.tv_version);
    }

    @Override
    public void loadData() {
        // Filled once when data loads, so versionText must already have been set by initView or
        // this call would throw.
        versionText.setText(CommonUtils.getVersionName(activity));
    }

    @Override
    public void release() {

    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }
}
