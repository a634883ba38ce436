/*
 * Sets a six-digit numeric payment password. The two fields are checked locally and then sent with
 * setPayPassword. Once the server accepts it, the user profile is fetched again and stored, the
 * app login state is refreshed, and the screen finishes with RESULT_OK. Any failed local check
 * shows a toast and sends nothing.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

public class NewPayPswActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private EditText passwordEt;
    private EditText confirmEt;
    private TextView nextTv;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_newpsw_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        passwordEt = findView(R.id.et_paw);
        confirmEt = findView(R.id.et_confirmpaw);
        nextTv = findView(R.id.tv_next);

        // A numeric password input type masks the digits and brings up the number keypad; the
        // confirm field uses the same type.
        passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

    }

    @Override
    public void loadData() {
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildPayPswParams runs twice. The first call only checks the input and the
                // second builds the map that is sent. Because the text is unchanged between them,
                // the second call also passes and shows no toast.
                if (buildPayPswParams() != null){
                    PlatformApi.setPayPassword(buildPayPswParams(), new JsonResponseHandler<BaseResponse>() {
                        @Override
                        public void onResult(int statusCode, BaseResponse response) {
                            if (response != null && response.isOk()){
                                // The profile is reloaded only after the server has accepted the
                                // new password.
                                submitPayPsw();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The returned User is saved through ObjectStore and the login state is refreshed before
     * setResult(RESULT_OK) and finish, so the caller sees OK only after the local user is updated.
     * A failed or null reply leaves the screen open with no message.
     */
    private void submitPayPsw(){
        PlatformApi.getProfile(new JsonResponseHandler<SuperRequest<User>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<User> response) {
                if (response != null && response.isOks()){
                    CommonUtils.showLoadingToast((Context) activity, "设置成功");
                    ObjectStore.saveObject(response.getData());
                    MbbAplication.getInstance().refreshLoginState();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void release() {
    }

    /**
     * Returns null after a toast at the first rule that fails, in this order: empty password,
     * empty confirmation, mismatch, length not 6. For example "12345" typed in both fields passes
     * the first three rules and fails on length, while "12345" against "123456" reports the
     * mismatch first. On success the map holds only the payPassword key.
     */
    private Map buildPayPswParams(){
        Map params = new HashMap();
        String psw = passwordEt.getText().toString();
        String confirmPsw = confirmEt.getText().toString();

        if (TextUtils.isEmpty(psw)){
            CommonUtils.showLoadingToast((Context) activity, "输入密码");
            return null;
        }

        if (TextUtils.isEmpty(confirmPsw)){
            CommonUtils.showLoadingToast((Context) activity, "输入密码");
            return null;
        }

        if (!psw.equals(confirmPsw)){
            CommonUtils.showLoadingToast((Context) activity, "两次密码不一致");
            return null;
        }

        if (psw.length() != 6) {
            CommonUtils.showLoadingToast((Context) activity, "密码必须是6位");
            return null;
        }

        params.put("payPassword", psw);
        return params;
    }
}
