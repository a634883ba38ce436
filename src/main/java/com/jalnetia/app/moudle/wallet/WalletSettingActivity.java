/*
 * Wallet settings screen with two rows: one opens BankCardActivity and the other opens
 * ConfirmPswActivity, each through ActivityNavigator with its own type value, and the title's left
 * icon closes the screen. It loads no data; all behaviour is wired in setListeners, which needs
 * the views bound in initView.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalnetia.app.moudle.setting.ConfirmPswActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class WalletSettingActivity extends BaseActivity {

    QTitleLayout titleLayout;
    RelativeLayout forgetPswLayout, modifyPswLayout;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_walletset_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        forgetPswLayout = (RelativeLayout) findView(R.id.rl_forgetpaw);
        modifyPswLayout = (RelativeLayout) findView(R.id.rl_modifypaw);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        forgetPswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forget-password row opens BankCardActivity, told apart only by the type
                // value 1 passed along.
                ActivityNavigator.navigateWithType(context, 1, BankCardActivity.class);
            }
        });
        modifyPswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modify-password row sends type 3 to ConfirmPswActivity.
                ActivityNavigator.navigateWithType(context, 3, ConfirmPswActivity.class);
            }
        });
    }

    @Override
    public void release() {

    }
}
