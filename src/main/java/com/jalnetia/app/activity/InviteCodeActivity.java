/*
 * Registers the user as an agent in three steps. First the entered invite code is checked with the
 * server, then a WeChat payment is started, and when the user comes back the payment status is
 * queried. The payPending flag carries the flow across the trip out to WeChat. fetchPayInfo sets
 * it after launching the payment, and onResume clears it and calls checkPayResult, which needs the
 * payInfo from that same fetch. A confirmed payment marks the stored User as agent, opens
 * MainActivity in place of this screen and posts RegisterFinishEvent.
 */
package com.jalnetia.app.activity;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.pay.WxapppayBean;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.util.WeChatHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class InviteCodeActivity extends BaseActivity {
    private QTitleLayout titleLayout;

    private EditText inviteCodeEdit;
    private Button nextButton;
    private TextView agreementText;

    /**
     * Holds the signed order from getWxPaySignature. checkPayResult reads its trade number, so
     * this field is set before payPending becomes true.
     */
    private WxapppayBean payInfo;

    /**
     * True only between launching the WeChat payment and the next onResume.
     */
    private boolean payPending = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invite_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        inviteCodeEdit = (EditText) findView(R.id.et_invitecode);
        nextButton = (Button) findView(R.id.bt_next);
        agreementText = (TextView) findView(R.id.tv_agreement);
        // setFlags replaces all of the paint's flags with the underline flag, so antialiasing is
        // turned back on on the next line.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.getPaint().setAntiAlias(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inviteCode = inviteCodeEdit.getText().toString().trim();
                // A blank code sends nothing and shows nothing. A rejected code also stops here,
                // since only an ok response goes on to fetchPayInfo.
                if (CommonUtils.isNotBlankOrNull(inviteCode)) {
                    PlatformApi.validateInviteCode(inviteCode, new JsonResponseHandler<BaseResponse>() {
                        @Override
                        public void onResult(int statusCode, BaseResponse response) {
                            if (response != null && response.isOk()) {
                                fetchPayInfo();
                            }
                        }
                    });
                }
            }
        });

        agreementText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.navigateTo(activity, AgreementWebActivity.class);
                    }
                }
        );
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            // Cleared before the check, so each payment is queried once per return to this screen.
            payPending = false;
            //to check payment result
            checkPayResult();
        }
    }

    private void fetchPayInfo() {
        // JsonResponseHandler.onFinish closes this dialog when the request ends, whether it
        // succeeded or failed.
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getWxPaySignature(new JsonResponseHandler<SuperRequest<WxapppayBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WxapppayBean> request) {
                if (request != null && request.isOk()) {
                    payInfo = request.getData();
                    WeChatHelper.payWithWeChat(activity, payInfo);
                    // Set after the WeChat call, so the next onResume, when the user returns from
                    // WeChat, runs checkPayResult.
                    payPending = true;
                }
            }
        });

    }

    private void checkPayResult() {
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.queryWxPayStatus (payInfo.getOutTradeNo(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int i, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.pay_successfull));
                    // The stored User is changed and saved back so the agent flag persists for
                    // later screens. MainActivity is opened and RegisterFinishEvent posted only
                    // after this save.
                    User user = ObjectStore.loadObject(User.class);
                    user.setEnableAgent(true);
                    ObjectStore.saveObject(user);
                    ActivityNavigator.navigateAndFinish(activity, MainActivity.class);
                    de.greenrobot.event.EventBus.getDefault().post(new RegisterFinishEvent());
                }
            }
        });
    }
}
