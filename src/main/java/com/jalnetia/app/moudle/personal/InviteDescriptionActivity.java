/*
 * Screen that only shows a static description layout under a title bar; its sole behaviour is
 * closing itself when the title bar's left icon is tapped. The base class's data and release hooks
 * are left empty.
 */
package com.jalnetia.app.moudle.personal;

import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class InviteDescriptionActivity extends BaseActivity{
    private QTitleLayout titleLayout;
   @Override
    public void initContentView() {
       setStatusColor(R.color.transparent);
       setContentView(R.layout.activity_activitydesc_layout);
    }

    @Override
    public void initViews() {
        titleLayout=(QTitleLayout)findView(R.id.head_view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void release() {

    }
}
