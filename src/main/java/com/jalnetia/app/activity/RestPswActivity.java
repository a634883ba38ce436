/*
 * Collects a mobile number and a new password entered twice for a password reset, validates them,
 * and forwards them to VerifyCodeActivity, where the code is entered. The checks match the sign-up
 * form without the name field. The page closes when onEvent receives the RestPswEvent that
 * VerifyCodeActivity posts after a successful reset.
 */
package com.jalnetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetia.app.api.RequestBuilder;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.enetbus.RestPswEvent;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.Map;

/**
 * 忘记密码（设置密码页面）
 */
public class RestPswActivity extends BaseActivity {

    private EditText mobileEdit, passwordEdit, confirmPasswordEdit;
    private Button nextButton;
    private QTitleLayout titleLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forgetpsw_layout);

    }

    @Override
    public void initView() {
        mobileEdit = (EditText) findView(R.id.et_mobile);
        passwordEdit = (EditText) findView(R.id.et_passwd);
        confirmPasswordEdit = (EditText) findView(R.id.et_passwd2);
        nextButton = (Button) findView(R.id.bt_next);
        titleLayout = (QTitleLayout) findView(R.id.titleView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A null result means a toast has already explained which check failed.
                if(collectFormData() != null) {
                    ActivityNavigator.navigateWithMap(context, collectFormData(), VerifyCodeActivity.class);
                }

            }
        });

    }


    /**
     * Returns null at the first failing check, in the order password, confirmation, mobile
     * present, mobile format, match; otherwise the extras map from RequestBuilder holding
     * cellphone and newPassword. Trimmed values make whitespace-only input count as empty.
     */
    private Map collectFormData() {

        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        Map rs = null;

        if (TextUtils.isEmpty(password)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_input));
        } else if (TextUtils.isEmpty(confirmPassword)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_confirminput));

        } else if (TextUtils.isEmpty(mobile)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_phone_input));

        } else if (!CommonUtils.isPhoneNumber(mobile)) {
            CommonUtils.showLoadingToast(context, getString(R.string.phone_format_faile));

        } else if (!password.equals(confirmPassword)) {
            CommonUtils.showLoadingToast(context, getString(R.string.psw_indiffrent));

        } else {

            RequestBuilder extras = RequestBuilder.create();
            extras.addExtra("cellphone", mobile);
            // The newPassword key, with no password key, is what routes VerifyCodeActivity to the
            // reset call.
            extras.addExtra("newPassword", password);
            rs = extras.getExtras();

        }

        return rs;

    }

    @Override
    public void initIntentData() {


    }


    public void onEvent(RestPswEvent event) {
        finish();
    }

}
