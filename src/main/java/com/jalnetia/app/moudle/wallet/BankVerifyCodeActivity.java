/*
 * Asks for an SMS code for the phone in the map passed from BankInfoActivity, then finishes one of
 * two flows. With no card id (-1), the code is added to the map and the user goes on to check or
 * set a pay password. After that, a CheckPaypswEvent of type 1, or a result with request code 201
 * and RESULT_OK, calls submitBinding to add the card. With a card id, checkBankCard is called with
 * the map, and when it returns true the map goes on to ConfirmPswActivity with type 2.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.wallet.CheckBankCardResponse;
import com.jalnetia.app.model.wallet.CheckPaypswEvent;
import com.jalnetia.app.moudle.setting.ConfirmPswActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.SmsCountDownTimer;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:验证码界面
 */

public class BankVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView codeButton, tipText;
    private Button confirmButton;
    private QTitleLayout titleLayout;
    private EditText codeInput;
    /**
     * Field map received under the "map" extra; submitCode adds "phoneCode" to it, and the same
     * map is then sent by checkBankCard, by addBankCard and by the ConfirmPswActivity navigation.
     */
    Map params = null;
    SmsCountDownTimer countDownTimer;
    private long cardId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_verify_layout);
    }

    @Override
    public void getIntentData() {
        params = (Map) getIntent().getSerializableExtra("map");
        cardId=getIntent().getLongExtra("value",-1);
    }

    @Override
    public void initViews() {
        titleLayout = findView(R.id.titleView);
        tipText = findView(R.id.tv_tip);
        codeButton = findView(R.id.tv_verification);
        codeInput = findView(R.id.et_verification);
        confirmButton = findView(R.id.bt_ok);
        // A 60-second countdown that ticks every second and is bound to the code button.
        countDownTimer = new SmsCountDownTimer(60000, 1000, codeButton);
    }

    @Override
    public void initData() {
        if(params!=null){
            // The hint names the phone number only when the map carries one; otherwise the
            // layout's own text stays.
            if(params.get("cellphone")!=null) {
                tipText.setText("绑定校验银行卡需要短信确认，\n验证码将发送到+86" + params.get("cellphone") + ", 请按照提示操作。");
            }
        }
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                submitCode();
                break;
            case R.id.tv_verification:
                // The countdown starts at once, before the request is sent and whatever its
                // result.
                countDownTimer.start();
                sendCode();
                break;
        }
    }

    public void sendCode() {
        DialogHelper.showTransparentDialog(context);
        PlatformApi.sendPhoneCode((String) params.get("cellphone"), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse response) {
                // A toast is shown only for an ok response; other responses show nothing here.
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast((Context) context, getString(R.string.verify_send));
                }
            }
        });
    }

    private void submitCode() {
        final String phoneCode = codeInput.getText().toString();
        // An empty code shows a prompt and sends nothing.
        if (TextUtils.isEmpty(phoneCode)) {
            CommonUtils.showLoadingToast((Context) context, getString(R.string.verify_input_code));
        } else {
            params.put("phoneCode", phoneCode);
            if(cardId==-1){
                // A user who has a pay password set goes to check it with type 1; otherwise a
                // new-password screen is opened for a result.
                if (MbbAplication.getInstance().getUser().isPaypwdSet()) {
                    ActivityNavigator.navigateWithType(context,1,CheckPswActivity.class);
                } else {
                    ActivityNavigator.navigateForResult(context, NewPayPswActivity.class);
                }
            }else {
                PlatformApi.checkBankCard(cardId,params, new JsonResponseHandler<CheckBankCardResponse>() {
                    @Override
                    public void onResult(int code, CheckBankCardResponse response) {
                        if(response!=null && response.isOk()){
                            // getData() decides the branch: true continues to ConfirmPswActivity
                            // with type 2, false shows a failure toast and stays on this screen.
                            if(response.getData()){
                                Map map=new HashMap();
                                map.put("cellphone",params.get("cellphone"));
                                map.put("phoneCode",phoneCode);
                                ActivityNavigator.navigateWithMapAndType(context,params,2, ConfirmPswActivity.class);
                            }else {
                                CommonUtils.showLoadingToast((Context) context,"重置密码校验信息失败");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Only type 1 events lead to adding the card; other types are ignored.
     */
    public void onEvent(CheckPaypswEvent msg) {
        if (msg.getType() == 1) {
            submitBinding();
        }
    }

    /**
     * By the time this runs, submitCode has already put the entered code into params, so the add
     * request carries the bank fields and the phone code together.
     */
    private void submitBinding() {
        PlatformApi.addBankCard(params, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse response) {
                // On success the stack is unwound with
                // ActivityStack.finishUntil(BankInfoActivity.class), and then this screen finishes.
                // On failure the user stays here and can try again.
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast((Context) context, "添加成功");
                    ActivityStack.getInstance().finishUntil(BankInfoActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 201 and RESULT_OK also submits the binding; other results do
        // nothing.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            submitBinding();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating the code button after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
