/*
 * Lets the user enter a phone number and bind to its owner as master through
 * PlatformApi.bindMasterInviteCode. The number is checked locally first, and a request is sent
 * only when validatePhone returns a non-null number. On success the activity returns RESULT_OK to
 * its caller and closes. A "403" code or any other failure only shows a toast and keeps the screen
 * open.
 */
package com.jalnetia.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class ApprenticeActivity extends BaseActivity {
    EditText phoneEdit;
    QTitleLayout titleLayout;
    Button loginButton;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_apprentice_layout);
    }

    @Override
    public void initViews() {
        phoneEdit = (EditText) findView(R.id.cellphone_edit);
        titleLayout = (QTitleLayout) findView(R.id.header);
        loginButton = (Button) findView(R.id.bt_login);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(
                new QTitleLayout.OnLeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                }
        );
        loginButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a valid number validatePhone runs twice: once as the check and again
                        // to supply the argument. An invalid number shows its toast once, because
                        // the first call returns null and the request is skipped.
                        if (validatePhone() != null) {
                            PlatformApi.bindMasterInviteCode(validatePhone(), new JsonResponseHandler<BaseResponse>() {
                                @Override
                                public void onResult(int statusCode, BaseResponse response) {
                                    // onResult is reached only for a parsed body whose code is not
                                    // "401"; JsonResponseHandler handles that code by logging out
                                    // instead.
                                    if (response.isOk()) {
                                        CommonUtils.showLoadingToast((Context) ApprenticeActivity.this.activity, "拜师成功");
                                        Intent intent = new Intent();
                                        // The Intent carries no extras, so the caller learns of
                                        // success only from RESULT_OK.
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (response.getCode().equals("403")) {
                                        CommonUtils.showLoadingToast((Context) ApprenticeActivity.this.activity, "服务商邀请的销售才能拜师哦");
                                    } else
                                        CommonUtils.showLoadingToast((Context) ApprenticeActivity.this.activity, "拜师失败，请稍后再试");
                                }
                            });
                        }
                    }
                }
        );

    }

    @Override
    public void loadData() {

    }

    /**
     * Returns the trimmed number. It returns null after showing a toast when the number is blank
     * or fails CommonUtils.isPhoneNumber. A number typed with trailing spaces comes back without
     * them.
     */
    private String validatePhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isBlankOrNull(phone)) {
            CommonUtils.showLoadingToast((Context) activity, "电话号码不能为空");
            phone = null;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            CommonUtils.showLoadingToast((Context) activity, "手机号码格式不正确");
            phone = null;
        }
        return phone;
    }
}
