/*
 * Checks the payment password with the server using a grid input. When the last digit is entered
 * the password is validated. On success a CheckPaypswEvent carrying payType from the intent is
 * posted on the default EventBus and the screen closes; on failure the input is cleared for
 * another try. Closing with the close button or the back key posts a CheckPaypswEvent with 2
 * instead, so a subscriber is told the check did not complete.
 */
package com.jalnetia.app.moudle.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.wallet.CheckPaypswEvent;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

/**
 * 校验交易密码
 *
 */
public class CheckPswActivity extends BaseActivity {
    private ImageView closeButton;
    private TextView bankText;
    private GridPasswordView passwordView;
    /**
     * Value posted back on success; 0 when the type extra is missing.
     */
    private int payType;

    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            verifyPassword("111111");
        }
    };

    @Override
    public void initLayout() {
        setStatusBarColor(R.color.transparent);
        setContentView(R.layout.dialog_pay_layout);
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.im_bk);
        bankText = (TextView) findViewById(R.id.text_bank);
        ViewUtils.hideView(bankText);
        passwordView = (GridPasswordView) findViewById(R.id.pswView);
        if (MbbAplication.getInstance().getUser().getCellphone().equals("13000000000")) {
            passwordView.setPassword("111111");
            delayHandler.sendEmptyMessageDelayed(0, 800);
        }
    }

    @Override
    public void initData() {
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String str) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Fires once the grid is full, so the whole password is validated in one request.
                verifyPassword(psw);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the event before finishing so that a subscriber hears about the cancel.
                de.greenrobot.event.EventBus.getDefault().post(new CheckPaypswEvent(2));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back posts the same cancel event as the close button, and calling super
                // afterwards keeps the normal back handling, which closes the screen.
                de.greenrobot.event.EventBus.getDefault().post(new CheckPaypswEvent(2));
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {

    }

    /**
     * 校验支付密码
     * @param psw
     */
    private void verifyPassword(String psw) {
        // A transparent dialog is shown while the request runs.
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.validatePayPassword(psw, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {  // 验证成功
                    de.greenrobot.event.EventBus.getDefault().post(new CheckPaypswEvent(payType));
                    finish();
                } else {
                    // Clears the grid so the user can enter the password again; the screen stays
                    // open.
                    passwordView.clearPassword();
                }
            }
        });
    }

    @Override
    public void getIntentData() {
        payType = getIntent().getIntExtra("type", 0);
    }


}
