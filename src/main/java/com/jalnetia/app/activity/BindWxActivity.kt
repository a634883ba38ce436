/*
 * Links a WeChat identity (openid and access token) to an account identified by phone number and
 * password. The WeChat values arrive through the intent and the nickname is shown in a greeting.
 * On submit, the phone and password are checked locally and then sent with the openid and token to
 * the platform bind call. The reply decides the next screen: the main screen, an
 * offline-registration screen, or none, with a toast.
 */
package com.jalnetia.app.activity

import android.text.TextUtils
import com.jalnetia.app.api.JsonResponseHandler
import com.jalnetia.app.api.PlatformApi
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.SuperRequest
import com.jalnetia.app.model.login.LoginData
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.jalnetia.app.util.DialogHelper
import com.jalnetia.app.util.KeyboardUtils
import com.obratra.baselib.view.ActivityStack
import com.obratra.baselib.view.BaseActivity
import com.obratra.baselib.view.QTitleLayout
import com.niubang.app.R
import kotlinx.android.synthetic.main.activity_bindwx_layout.*

/**
 * @brief 绑定微信
 */
class BindWxActivity: BaseActivity() {
    // These three lateinit fields are set only in initIntent, so reading any of them before then
    // throws UninitializedPropertyAccessException.
    private lateinit var accessToken: String
    private lateinit var nickname: String
    private lateinit var openid: String
    override fun setLayout() {
        setContentView(R.layout.activity_bindwx_layout)
    }


    override fun initData() {

    }

    override fun initView() {
        // Reads nickname, so initIntent must already have run.
        tv_nickname.text =  "亲爱的微信用户:" + nickname
    }

    override fun initIntent() {
        // The "map" extra must be a Map holding all three keys. A missing extra or key makes the
        // cast fail on null and throws.
        val map = intent.getSerializableExtra("map") as Map<String, String>
        accessToken = map.get("access_token") as String
        nickname = map.get("nickname") as String
        openid = map.get("openid") as String
    }

    override fun initListener() {
        qTitleLayout.setOnLeftImageViewClickListener(object : QTitleLayout.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
        bt_login.setOnClickListener({ view ->
            submit()
        })
    }

    private fun submit() {
        // The checks run in order and stop at the first failure: empty phone, then malformed
        // phone, then empty password, each with its own toast.
        if (TextUtils.isEmpty(et_mobile.text)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_phone_input))
        } else if (!CommonUtils.isPhoneNumber(et_mobile.text.toString())) {
            CommonUtils.showLoadingToast(context, getString(R.string.phone_format_faile))
        } else if (TextUtils.isEmpty(et_passwd.text)) {
            CommonUtils.showLoadingToast(context, getString(R.string.login_psw_input))
        } else {
            KeyboardUtils.hideKeyboard(context)
            DialogHelper.showTransparentDialog(context)
            bindAccount()
        }
     }

    private fun bindAccount() {
        PlatformApi.bindWechatAccount(openid, accessToken, et_mobile.text.toString(), et_passwd.text.toString(), object : JsonResponseHandler<SuperRequest<LoginData>>(){
            override fun onResult(code: Int, outcome: SuperRequest<LoginData>?) {
                // A null or non-ok reply takes none of the branches below.
                if (outcome != null && outcome.isOk) {
                    // An agent-enabled user gets a saved login, the login screen is closed from
                    // the activity stack, and this screen is replaced by MainActivity.
                    if (outcome.data.user.isEnableAgent) {
                        CommonUtils.showLoadingToast(context, getString(R.string.login_success))
                        MbbAplication.getInstance().saveLogin(outcome.data)
                        ActivityStack.getInstance().finishActivity(LoginActivity::class.java)
                        ActivityNavigator.navigateAndFinish(context, MainActivity::class.java)
                    } else {
                        // A user without agent access goes on only when flagged for offline
                        // registration, with the login still saved first. Otherwise the failure
                        // toast is shown and the user stays here.
                        if (outcome.data.isOfflineRegister) {
                            MbbAplication.getInstance().saveLogin(outcome.data)
                            ActivityNavigator.navigateAndFinish(context, OffRegisterActivity::class.java)
                        } else {
                            CommonUtils.showLoadingToast(context, "登陆失败，当前账号未开通权限")
                        }

                    }
                }
            }
        })
    }
}
