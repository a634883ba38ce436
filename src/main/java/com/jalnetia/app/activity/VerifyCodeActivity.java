/*
 * Final step shared by sign-up, password reset and WeChat unbinding: it receives the caller's form
 * map, lets the user request a phone code and submits it. submitCode adds phoneCode to the map and
 * picks the call by which key it holds, checked in the order password (register), newPassword
 * (reset), bindwx (unbind). initIntentData must run before initData and any click, since both read
 * params. The resend control starts a countdown that onDestroy cancels.
 */
package com.jalnetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.SmsCountDownTimer;
import com.jalnetia.app.util.WeChatHelper;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.jalnetia.app.model.enetbus.RestPswEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.login.LoginData;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 验证码、注册页面
 */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener{

    private TextView mobileText, verifyText;
    private EditText codeEdit;
    private Button okButton;
    /**
     * Form map from the "map" intent extra; submitCode adds phoneCode to it.
     */
    Map params;
    SmsCountDownTimer countDownTimer;
    private QTitleLayout titleLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_verifyregister_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        mobileText = (TextView) findView(R.id.tv_mobile);
        verifyText = (TextView) findView(R.id.tv_verification);
        codeEdit = (EditText) findView(R.id.et_verification);
        okButton = (Button) findView(R.id.bt_ok);
        // 60,000 ms in total with a tick every 1,000 ms, given verifyText to drive.
        countDownTimer = new SmsCountDownTimer(1000 * 60, 1000, verifyText);
    }

    @Override
    public void initData() {
        if(params != null && params.get("cellphone") != null) {
            mobileText.setText((String) params.get("cellphone"));
        }
    }

    @Override
    public void initListener() {
        okButton.setOnClickListener(this);
        verifyText.setOnClickListener(this);
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initIntentData() {
        params = (Map) getIntent().getSerializableExtra("map");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                submitCode();
                break;
            case R.id.tv_verification:

                // The countdown starts before the request, whatever its outcome.
                countDownTimer.start();
                sendVerifyCode();
                break;
        }
    }

    public void sendVerifyCode() {

        DialogHelper.showTransparentDialog(context);

        // Only a successful response shows a toast; a failed send shows nothing here.
        PlatformApi.sendPhoneCode((String) params.get("cellphone"),new JsonResponseHandler<BaseResponse>(){

            @Override
            public void onResult(int code, BaseResponse body) {

                if(body != null && body.isOk()){
                    CommonUtils.showLoadingToast(context, getString(R.string.verify_send));
                }
            }
        });
    }

    private void submitCode() {

        // Not trimmed, unlike the form fields, so spaces count as input.
        String code = codeEdit.getText().toString();

        if(TextUtils.isEmpty(code)) {
            CommonUtils.showLoadingToast(context, getString(R.string.verify_input_code));
        }else{

            DialogHelper.showTransparentDialog(context);
            // The code travels in the same map, so each server call receives the form fields along
            // with phoneCode.
            params.put("phoneCode",code);

            // A map with password came from the sign-up form; on success the user goes to
            // InviteCodeActivity and the returned login data is saved.
            if(params != null && params.get("password") != null) {

                PlatformApi.register(params, new JsonResponseHandler<SuperRequest<LoginData>>() {

                    @Override
                    public void onResult(int code, SuperRequest<LoginData> body) {

                        if (body != null && body.isOk()) {
                            ActivityNavigator.navigateTo(context, InviteCodeActivity.class);
                            MbbAplication.getInstance().saveLoginWithPhone(body.getData());
                        }

                    }
                });
            }else if(params != null && params.get("newPassword") != null){

                // On success the reset posts RestPswEvent, whose onEvent in RestPswActivity closes
                // that form, and then this page closes too.
                PlatformApi.resetPassword(params, new JsonResponseHandler<BaseResponse>(){

                    @Override
                    public void onResult(int code, BaseResponse body) {
                        if (body != null && body.isOk()) {
                            CommonUtils.showLoadingToast(context, getString(R.string.psw_confirm_suc));
                            // Passes the phone and new password to EventBus.getDefault().post before this page
                            // closes.
                            EventBus.getDefault().post(new RestPswEvent((String)params.get("cellphone"),(String)params.get("newPassword")));
                            finish();
                        }
                    }
                });
            }else if(params != null && params.get("bindwx") != null){

                // After the server confirms the unbind, the local WeChat authorisation is revoked
                // as well, and only when that completes is the stored open id set to empty and the
                // page closed.
                PlatformApi.unbindWechat(params, new JsonResponseHandler<BaseResponse>(){
                    @Override
                    public void onResult(int code, BaseResponse body) {

                        if (body != null && body.isOk()) {

                            WeChatHelper.cancelWeChatAuth(context, new SocializeListeners.SocializeClientListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(int i, SocializeEntity socializeEntity) {
                                    CommonUtils.showLoadingToast(context, "解除绑定成功");

                                    MbbAplication.getInstance().getUser().setWechatOpenId("");
                                    finish();
                                }
                            });

                        }
                    }
                });
            }
        }
    }

    /**
     * Closes this page when a RegisterFinishEvent arrives.
     */
    public void onEvent(RegisterFinishEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so it stops ticking once the page is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
