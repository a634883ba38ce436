/*
 * Collects a name, a mobile number and a password with its confirmation for sign-up, validates
 * them, and passes them as a map to VerifyCodeActivity for the code step. Validation stops at the
 * first failing check and shows a toast for it. The page closes itself when onEvent receives a
 * RegisterFinishEvent.
 */
package com.jalnetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obratra.baselib.view.BaseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterAvtivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, mobileEdit, passwordEdit, confirmPasswordEdit;
    private Button nextButton;
    private QTitleLayout titleLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_layout);

    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        nameEdit = findView(R.id.et_name);
        mobileEdit = findView(R.id.et_mobile);
        passwordEdit = findView(R.id.et_passwd);
        confirmPasswordEdit = findView(R.id.et_passwd2);
        nextButton = findView(R.id.bt_next);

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
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_next:

                // A null map means a check failed and its toast is already shown; otherwise the
                // map is built again from the same fields and handed to the navigator.
                if(collectFormData() != null) {
                    ActivityNavigator.navigateWithMap(context, collectFormData(), VerifyCodeActivity.class);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Returns null when any check fails, else a map of nickname, cellphone and password; the
     * confirmation is only compared. Checks run in the order name, password, confirmation, mobile
     * present, mobile format, match, so an empty name with a bad mobile shows only the name toast.
     * Trimming first makes whitespace-only input count as empty.
     */
    private Map collectFormData() {

        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        Map params = null;

        if (TextUtils.isEmpty(name)) {
            CommonUtils.showLoadingToast(context, getString(R.string.regiter_personalname_input));

        } else if (TextUtils.isEmpty(password)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_input));

        } else if (TextUtils.isEmpty(confirmPassword)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_confirminput));

        } else if (TextUtils.isEmpty(mobile)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_phone_input));

        } else if (!CommonUtils.isPhoneNumber(mobile)) {
            CommonUtils.showLoadingToast(context, getString(R.string.phone_format_faile));

        } else if (!password.equals(confirmPassword)) {
            CommonUtils.showLoadingToast(context, getString(R.string.psw_indiffrent));

        }else{

            // The password key is what VerifyCodeActivity tests to choose the register call.
            params = new HashMap();
            params.put("nickname",name);
            params.put("cellphone",mobile);
            params.put("password",password);
        }

        return params;
    }


    public void onEvent(RegisterFinishEvent event) {
        finish();
    }

}
