/*
 * Runs three password flows on one screen, chosen by the integer "type" extra. Type 1 takes the
 * old login password and passes it on to NewPswActivity. Type 2 sets a new six-character pay
 * password by posting the "map" extra plus newPayPassword. Type 3 checks the old six-character pay
 * password and then changes it in a second round. loadData labels the screen for the chosen type,
 * and each tap on the next button goes through submitClick, which rejects blank input before
 * dispatching by type; type 3 keeps its progress in step and oldPsw between the two server calls.
 */
package com.jalnetia.app.moudle.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.moudle.wallet.WalletSettingActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.Map;

/**
 * @describe 重新输入密码（1.修改登录密码，2.重置支付密码，3.修改支付密码）
 */
public class ConfirmPswActivity extends BaseActivity implements View.OnClickListener {


    private QTitleLayout titleBar;
    private TextView infoText;
    private EditText inputEdit;
    private TextView nextButton;
    /**
     * Set only in release(); it is 0 when the extra is absent, and then no labels change and taps
     * do nothing past the blank check.
     */
    private int type;
    /**
     * Round of the type-3 flow: 1 checks the old pay password and 2 submits the new one.
     */
    private int step = 1;
    private String oldPsw;

    /**
     * Request fields passed in by the caller for type 2; newPayPassword is added to this map just
     * before sending.
     */
    private Map params;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_confirmpsw_layout);
    }

    @Override
    public void initView() {
        titleBar = (QTitleLayout) findView(R.id.titleView);
        infoText = (TextView) findView(R.id.tv_info);
        nextButton = (TextView) findView(R.id.tv_next);
        inputEdit = (EditText) findView(R.id.et_input);
    }

    @Override
    public void loadData() {
        // Reads type, so release() must already have run for the right labels to show.
        if (type == 1) {
            titleBar.setMidText("修改密码");
            infoText.setText("请输入旧密码");
            inputEdit.setHint("请输入旧密码");
            nextButton.setText("下一步");
        } else if (type == 2) {
            titleBar.setMidText("修改支付密码");
            infoText.setText("请输入新的支付密码");
            inputEdit.setHint("请输入新的支付密码");
            nextButton.setText("确认");
            // 18 is InputType's number class (2) combined with its password variation (16), which
            // gives a masked numeric keypad for the pay password.
            inputEdit.setInputType(18);

        } else if (type == 3) {
            titleBar.setMidText("修改支付密码");
            infoText.setText("请输入旧支付密码");
            inputEdit.setHint("请输入旧支付密码");
            nextButton.setText("下一步");
            inputEdit.setInputType(18);
        }
    }

    @Override
    public void release() {
        type = getIntent().getIntExtra("type", 0);
        params = (Map) getIntent().getSerializableExtra("map");
    }

    @Override
    public void setListeners() {
        nextButton.setOnClickListener(this);
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                ConfirmPswActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                submitClick();
                break;
        }
    }

    private void submitClick() {
        // The input is trimmed, so a field holding only spaces counts as blank for every type.
        if (CommonUtils.isBlankOrNull(inputEdit.getText().toString().trim())) {
            CommonUtils.showLoadingToast(activity, "密码不能为空");
        } else {
            switch (type) {
                case 1:
                    ActivityNavigator.navigateWithValue(activity, inputEdit.getText().toString().trim(), NewPswActivity.class);
                    break;
                case 2:
                    submitNewPayPsw();
                    break;
                case 3:
                    verifyOldPsw();
                    break;
            }
        }
    }

    /**
     * 重置支付密码——设定新的支付密码
     */
    private void submitNewPayPsw() {
        final String value = inputEdit.getText().toString().trim();
        // Exactly six characters are required; the characters are not checked to be digits here.
        if (value.length() != 6) {
            CommonUtils.showLoadingToast(activity, "密码必须是6位");
        } else {
            params.put("newPayPassword", value);
            PlatformApi.resetPayPassword(params, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onResult(int code, BaseResponse response) {
                    // A null or failed response does nothing, so the user stays on this screen and
                    // can tap again.
                    if (response != null && response.isOk()) {
                        CommonUtils.showLoadingToast(activity, "重置密码成功");
                        ActivityNavigator.navigateClearTop(activity, WalletSettingActivity.class);
                    }
                }
            });
        }
    }

    /**
     * 校验旧支付密码，通过后设置新支付密码
     */
    private void verifyOldPsw() {
        final String value = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            CommonUtils.showLoadingToast(activity, "请输入密码");
        } else if (value.length() != 6) {
            CommonUtils.showLoadingToast(activity, "密码必须是6位");
        } else if (step == 1) {
            PlatformApi.checkPayPassword(value, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onResult(int code, BaseResponse response) {
                    if (response != null && response.isOk()) {
                        // oldPsw and step change only after a successful check, so a rejected old
                        // password keeps the screen in step 1.
                        oldPsw = value;
                        step = 2;
                        inputEdit.setText("");
                        showSetPswStep();
                    }
                }
            });
        } else {
            // The new pay password is entered only once and is not compared with the old one.
            PlatformApi.changePayPassword(oldPsw, value, new JsonResponseHandler<BaseResponse>() {
                @Override
                public void onResult(int code, BaseResponse response) {
                    if (response != null && response.isOk()) {
                        CommonUtils.showLoadingToast(activity, "修改密码成功");
                        finish();
                    }
                }
            });
        }

    }

    /**
     * Only relabels the screen; step is already 2 when this is called.
     */
    private void showSetPswStep() {
        titleBar.setMidText("设置密码");
        infoText.setText("请输入新支付密码");
        inputEdit.setHint("请输入新支付密码");
        nextButton.setText("完成");
    }
}
