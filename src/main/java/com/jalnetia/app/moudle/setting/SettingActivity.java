/*
 * Settings screen that leads to the invite-code, change-login-password and about screens and
 * handles sign-out. loadData shows the agent-permission row as a locked label for users with agent
 * rights and as a tappable arrow row for everyone else. Sign-out opens LoginActivity, finishes
 * MainActivity, clears the stored clientId, calls bindDevice, logs out and closes this screen.
 */
package com.jalnetia.app.moudle.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.activity.InviteCodeActivity;
import com.jalnetia.app.activity.LoginActivity;
import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.model.login.BaseResponse;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

/**
 * @describe 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private QTitleLayout titleBar;
    private TextView permissionText;
    private ImageView arrowImage;
    private RelativeLayout permissionLayout;
    private RelativeLayout modifyPswLayout;
    private RelativeLayout aboutLayout;
    private Button exitButton;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_setting_layout);
    }

    @Override
    public void initView() {
        titleBar = (QTitleLayout) findView(R.id.titleView);
        permissionText = (TextView) findView(R.id.tv_permission);
        arrowImage = (ImageView) findView(R.id.iv_right);
        permissionLayout = (RelativeLayout) findView(R.id.rl_permission);
        modifyPswLayout = (RelativeLayout) findView(R.id.rl_modifypaw);
        aboutLayout = (RelativeLayout) findView(R.id.rl_aboutus);
        exitButton = (Button) findView(R.id.bt_exit);
    }

    @Override
    public void loadData() {
        // For agents the row is disabled, so onClick never receives rl_permission from them; for
        // other users it stays enabled.
        if (MbbAplication.getInstance().getUser().isEnableAgent()) {
            ViewUtils.hide(arrowImage);
            ViewUtils.show(permissionText);
            permissionLayout.setEnabled(false);
        } else {
            ViewUtils.show(arrowImage);
            ViewUtils.hide(permissionText);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                SettingActivity.this.finish();
            }
        });

        // All three rows and the exit button share onClick, which switches on the view id.
        permissionLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_permission:
                // Only users without agent rights can tap it; they get agent rights by an invite code.
                ActivityNavigator.navigateTo(activity, InviteCodeActivity.class);
                break;
            case R.id.rl_modifypaw:
                // Type 1 makes ConfirmPswActivity ask for the old login password first.
                ActivityNavigator.navigateWithType(activity, 1, ConfirmPswActivity.class);
                break;
            case R.id.rl_aboutus:
                ActivityNavigator.navigateTo(activity, AboutActivity.class);
                break;
            case R.id.bt_exit:
                // LoginActivity is started before MainActivity and this screen are finished, so
                // the login screen is in place when the others close.
                ActivityNavigator.navigateTo(activity, LoginActivity.class);
                ActivityStack.getInstance().finishActivity(MainActivity.class);
                // The stored clientId is emptied before bindDevice is sent.
                PrefsUtil.putString("clientId", "");
                // The bindDevice reply is ignored and logout follows at once without waiting for
                // it, so a failed call does not stop sign-out.
                PlatformApi.bindDevice(new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int code, BaseResponse response) {

                    }
                });
                MbbAplication.getInstance().logout();
                finish();
                break;
        }
    }
}
