/*
 * Takes the new login password twice and checks that the two entries match. It then sends the new
 * password, together with the old password from the "value" extra, to PlatformApi.updatePassword.
 * On success it logs the user out and restarts at LoginActivity.
 */
package com.jalnetia.app.moudle.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.activity.LoginActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.login.BaseResponse;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

/**
 * @describe 设定新密码
 */
public class NewPswActivity extends BaseActivity {


    private QTitleLayout titleBar;
    private EditText pswEdit;
    private EditText confirmEdit;
    private TextView nextButton;

    /**
     * Old login password read from the "value" extra in release(); it is sent as the first
     * argument of updatePassword.
     */
    private String pswValue;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_newpsw_layout);
    }

    @Override
    public void initView() {
        titleBar = (QTitleLayout) findView(R.id.titleView);
        pswEdit = (EditText) findView(R.id.et_paw);
        confirmEdit = (EditText) findView(R.id.et_confirmpaw);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void release() {
        pswValue = getIntent().getStringExtra("value");
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                NewPswActivity.this.finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getValidPsw returns null it has already shown the reason, so nothing more
                // is done.
                String newPsw = getValidPsw();
                if (newPsw != null) {
                    PlatformApi.updatePassword(pswValue, pswEdit.getText().toString().trim(), new JsonResponseHandler<BaseResponse>() {
                        @Override
                        public void onResult(int code, BaseResponse response) {
                            if (response != null && response.isOk()) {
                                CommonUtils.showLoadingToast(activity, "修改成功");
                                // After a successful change the user is logged out and sent to
                                // LoginActivity, starting from whichever activity is on top of
                                // ActivityStack, with the task cleared.
                                MbbAplication.getInstance().logout();
                                ActivityNavigator.navigateClearTask(ActivityStack.getInstance().currentActivity(), LoginActivity.class);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查密码有效性
     */
    private String getValidPsw() {
        // Returns the trimmed password, or null after a toast. The checks run in order (empty,
        // confirmation empty, mismatch), so only the first failure is shown; for example, abc and
        // abd give the mismatch toast and null. No length or strength rule is applied.
        String pswStr = null;
        String psw = pswEdit.getText().toString().trim();
        String confirmPsw = confirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            CommonUtils.showLoadingToast(activity, "请输入密码");
        } else if (TextUtils.isEmpty(confirmPsw)) {
            CommonUtils.showLoadingToast(activity, "请确认密码");
        } else if (!psw.equals(confirmPsw)) {
            CommonUtils.showLoadingToast(activity, "两次密码不一样");
        } else {
            pswStr = psw;
        }

        return pswStr;
    }
}
