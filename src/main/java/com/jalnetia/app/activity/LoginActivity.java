/*
 * Runs the login screen, which signs in either with a phone number and password or through WeChat
 * authorization, and then opens a screen chosen from the server's LoginData. The password path
 * runs onClick, submitLogin, loginWithPassword and then handleLoginResult. The WeChat path runs
 * startWeChatLogin, the WeChatHelper authorization and loginWithWeChat, and ends either in
 * handleLoginResult or, for response code "1120", in a WeChat profile fetch that opens
 * BindWxActivity. bindListeners relies on the view fields that initView assigns, and the two
 * public onEvent methods let other screens fill in the form or close this one.
 */
package com.jalnetia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.jalnetia.app.model.enetbus.RestPswEvent;
import com.jalnetia.app.model.login.LoginData;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.KeyboardUtils;
import com.jalnetia.app.util.WeChatHelper;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are null until initView assigns them, so onClick, onEvent and submitLogin
     * may only run after it.
     */
    private EditText phoneEdit, passwordEdit;
    private TextView forgetPasswordText, registerText, testText;
    private ImageView wxLoginImage, customServiceImage;
    private Button loginButton;
    private LinearLayout bottomLayout;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login_layout);
        setPageBackground(R.color.app_bg_gray);
    }

    @Override
    public void initView() {
        phoneEdit = (EditText) findView(R.id.et_mobile);
        wxLoginImage = (ImageView) findView(R.id.im_wxLogin);
        customServiceImage = (ImageView) findView(R.id.im_customservice);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        passwordEdit = (EditText) findView(R.id.et_passwd);
        loginButton = (Button) findView(R.id.bt_login);
        registerText = (TextView) findView(R.id.tv_register);
        forgetPasswordText = (TextView) findView(R.id.tv_forgetpasswd);
        testText = (TextView) findView(R.id.tv_test);
        // 微信应用是否已安装
        if (!WXEntryActivity.getApi().isWXAppInstalled()) {
            // The whole bottom layout is hidden rather than only wxLoginImage, so no WeChat login
            // entry is shown when the WeChat app is missing.
            ViewUtils.hideView(bottomLayout);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        testText.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);
        customServiceImage.setOnClickListener(this);

    }

    @Override
    public void initExtra() {

    }

    /**
     * 登陆的校验
     */
    private void submitLogin() {
        // Both inputs are trimmed first, so an entry of only spaces, such as "   ", becomes "" and
        // fails the isEmpty check below.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The checks run in order (phone empty, phone format, password empty), and the first
        // failure shows one toast and returns, so the user sees one message at a time.
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_phone_input));
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            CommonUtils.showLoadingToast(context,getString(R.string.phone_format_faile));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_input));
            return;
        }
        // The keyboard is hidden and the transparent dialog is shown only after every check
        // passes, just before the request is sent.
        KeyboardUtils.hideKeyboard(context);
        DialogHelper.showTransparentDialog(context);
        loginWithPassword(phone, password);
    }

    /**
     * 登陆的方法
     *
     * @param phone
     * @param password
     */
    private void loginWithPassword(String phone, String password) {
        // Only a non-null response whose isOk is true reaches handleLoginResult, and any other
        // response gets no further handling in this callback.
        PlatformApi.login(phone, password, new JsonResponseHandler<SuperRequest<LoginData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<LoginData> response) {
                if (response != null && response.isOk()) {
                    LoginData loginData = response.getData();
                    handleLoginResult(loginData);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_login:
                submitLogin();
                break;
            case R.id.im_customservice:
                CommonUtils.showCallDialog(context, "400-000-0000");
                break;
            case R.id.tv_forgetpasswd:
                ActivityNavigator.navigateTo(context, RestPswActivity.class);
                break;
            case R.id.tv_register:
                ActivityNavigator.navigateTo(context, RegisterAvtivity.class);
                break;
            case R.id.tv_test:
                phoneEdit.setText("13911111111");
                passwordEdit.setText("111111");
                submitLogin();

                break;
            case R.id.im_wxLogin:
                startWeChatLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 当修改了密码，就自动填写账号和密码
     *
     * @param event
     */
    public void onEvent(RestPswEvent event) {
        // Only the two fields are filled, so the user still has to tap login, and a null event
        // leaves the form as it is.
        if (event != null) {
            phoneEdit.setText(event.getCellphone());
            passwordEdit.setText(event.getPassword());
        }
    }

    /**
     * 微信登陆的初始化
     */
    private void startWeChatLogin() {
        // This progress dialog is closed by onError, by onCancel, by onComplete when the bundle
        // lacks a uid, or otherwise by the onFinish of the server call in loginWithWeChat.
        DialogHelper.showProgress(context, "微信授权中...");
        WeChatHelper.authorizeWeChat(context, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Only uid is checked for blankness, while access_token and openid are read and
                // passed on as they are, possibly null.
                if (bundle != null && CommonUtils.isNotBlankOrNull(bundle.getString("uid"))) {
                    String accessToken = bundle.getString("access_token");
                    String openId = bundle.getString("openid");
                    loginWithWeChat(accessToken, openId);
                } else {
                    DialogHelper.dismissProgress();
                    CommonUtils.showLoadingToast(context, "微信授权失败");
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                DialogHelper.dismissProgress();
                CommonUtils.showLoadingToast(context, "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                DialogHelper.dismissProgress();
                CommonUtils.showLoadingToast(context, "取消微信授权");
            }
        });
    }

    /**
     * 通过微信登陆
     *
     * @param accessToken 微信令牌
     * @param openId      微信id
     */
    private void loginWithWeChat(final String accessToken, final String openId) {
        // PlatformApi.loginWithWechat takes openId first and accessToken second, the reverse of
        // this method's parameter order.
        PlatformApi.loginWithWechat(openId, accessToken, new JsonResponseHandler<SuperRequest<LoginData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<LoginData> response) {
                if (response != null && response.isOks()) {
                    LoginData loginData = response.getData();
                    handleLoginResult(loginData);
                } else if (response != null && "1120".equals(response.getCode())) {
                    final Map<String, Object> map = new HashMap<>();
                    map.put("access_token", accessToken);
                    map.put("openid", openId);
                    WeChatHelper.fetchWeChatInfo(context, new SocializeListeners.UMDataListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(int status, Map<String, Object> info) {
                            if (status == 200 && info != null) {
                                // When debug logging is enabled, every profile key and value is
                                // logged as "key:value", one line each.
                                if (DebugLog.isDebugEnabled()) {
                                    for (String key : info.keySet()) {
                                        DebugLog.logDebug(key + ":" + info.get(key));
                                    }
                                }
                                // The nickname joins access_token and openid in the same map, so
                                // BindWxActivity receives all three entries.
                                map.put("nickname", (String) info.get("nickname"));
                                ActivityNavigator.navigateWithMap(context, map, BindWxActivity.class);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Closing the progress here rather than in onResult covers every onResult branch
                // with one dismissal.
                super.onFinish();
                DialogHelper.dismissProgress();
            }
        });
    }

    /**
     * 处理登陆后返回的信息
     *
     * @param loginData 登陆后服务器返回的对象
     */
    private void handleLoginResult(LoginData loginData) {
        // isEnableAgent is checked first, so isOfflineRegister decides only for accounts without
        // agent access, and when neither holds a toast is shown and the user stays on this screen.
        // Both navigating branches save the login before navigateAndFinish so the next screen can
        // read it once this one closes.
        if (loginData.getUser().isEnableAgent()) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_success));
            //保存登陆信息
            MbbAplication.getInstance().saveLogin(loginData);
            ActivityNavigator.navigateAndFinish(context, MainActivity.class);
        } else if (loginData.isOfflineRegister()) {
            //保存登陆信息
            MbbAplication.getInstance().saveLogin(loginData);
            ActivityNavigator.navigateAndFinish(context, OffRegisterActivity.class);
        } else {
            CommonUtils.showLoadingToast(context, "登陆失败，当前账号未开通权限");
        }
    }

    /**
     * Any RegisterFinishEvent closes this screen without reading the event.
     */
    public void onEvent(RegisterFinishEvent event) {
        finish();
    }
}
