/*
 * Shows a payment-channel picker for an order or a wallet recharge, runs the chosen channel's
 * payment flow and reports how it ended. The intent supplies the order id, event type, amount and
 * recharge flag. initData loads the wallet's withdrawable balance and then calls loadChannels,
 * which fills the shared channel list and preselects the first entry. The pay button maps the
 * selected channel string to a payByChannel type code, and each flow reports back through
 * onPayResult, which either navigates (recharge) or posts a PayEvent on EventBus. WeChat results
 * are checked in onResume through waitingWxResult, Alipay results come back on alipayHandler, and
 * balance payments go through CheckPswActivity and return as a CheckPaypswEvent.
 */
package com.jalnetia.app.moudle.good;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.good.PayCharge;
import com.jalnetia.app.model.good.PayResult;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.pay.ChannelData;
import com.jalnetia.app.model.pay.PayEvent;
import com.jalnetia.app.model.pay.Qrdata;
import com.jalnetia.app.model.pay.WxapppayBean;
import com.jalnetia.app.model.wallet.CheckPaypswEvent;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.moudle.order.QrcodePayActivity;
import com.jalnetia.app.moudle.wallet.BankInfoActivity;
import com.jalnetia.app.moudle.wallet.CheckPswActivity;
import com.jalnetia.app.moudle.wallet.RechargeActivity;
import com.jalnetia.app.moudle.wallet.RechargePaysucceseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.WeChatHelper;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class PayWayChooseActivity extends BaseActivity {

    private QListView listView;
    private ImageView cancelImage;
    private TextView payButton;
    private PayChannelAdapter channelAdapter;
    private Animation hideAnimation;
    private LinearLayout bottomLayout;//底部布局
    private Animation showAnimation;
    private String orderId;//order  id
    private WxapppayBean wxPayBean;
    private String payChannel;
    /**
     * The adapter holds this same list instance, so loadChannels clears and refills it in place
     * and then notifies the adapter instead of creating a new one.
     */
    private List<ChannelData> channels = new ArrayList<>();
    /**
     * Stays -1 when the intent has no "type" extra, and onPayResult uses -1 to pick the PayEvent
     * constructors that carry no type.
     */
    private int eventType;//类型
    /**
     * Compared directly with amount, so both must be in the same unit; loadChannels formats it
     * with centsToString. It stays 0 if the wallet request fails, so a balance payment of any
     * positive amount is then refused.
     */
    private long balance;
    /**
     * Set just before WeChat is launched and consumed once in onResume, so coming back to this
     * screen triggers exactly one status query.
     */
    private boolean waitingWxResult = false;//等待微信支付结果
    private long amount;
    private boolean isRecharge;

    @Override
    public void initLayout() {
        setWindowBackground(R.color.transparent);
        setContentView(R.layout.dialog_pay_select);

    }

    @Override
    public void initView() {
        listView = (QListView) findView(R.id.qlv);
        cancelImage = (ImageView) findView(R.id.cancle_im);
        payButton = (TextView) findView(R.id.tv_pay);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, when the flag is still false, so no query is made
        // then. Clearing the flag before the query stops a second resume from repeating it.
        if (waitingWxResult) {
            waitingWxResult = false;
            checkPayStatus();
        }
    }

    /**
     * Asks the server for the status of the WeChat order using the out-trade number saved in
     * payByChannel case 2, so it depends on wxPayBean having been set there. Code "2003" counts as
     * success; any other code or a null response is reported as failure with the server message,
     * if there is one. The activity finishes in both cases.
     */
    private void checkPayStatus() {
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getWechatAppPay(wxPayBean.getOutTradeNo(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.getCode().equals("2003")) {
                    //支付   成功
                    onPayResult(0, null);
                } else {
                    onPayResult(1, response != null ? response.getMessage() : null);
                }
                finish();
            }
        });
    }

    /**
     * resultCode 0 means success, 1 failure, and 2 is used after a QR code has been generated. In
     * recharge mode, success closes every screen above RechargeActivity and opens the success page
     * with amount, while any other code only shows a toast with the message or a default text.
     * Otherwise a PayEvent is posted, and its constructor depends on whether eventType and a
     * message are present.
     */
    private void onPayResult(int resultCode, String resultMessage) {
        if (isRecharge) {
            if (resultCode == 0) {
                ActivityStack.getInstance().finishAbove(RechargeActivity.class);
                ActivityNavigator.navigateWithId(activity, amount, RechargePaysucceseActivity.class);

            } else {
                //提示 支付失败
                if (resultMessage != null) {
                    CommonUtils.showLoadingToast(activity, resultMessage);
                } else {
                    CommonUtils.showLoadingToast(activity, "支付失败");
                }
            }
        }else {
            // Example: eventType 3 with a null message posts PayEvent(resultCode, 3); eventType -1
            // with "取消支付" posts PayEvent(resultCode, "取消支付").
            if (eventType != -1) {
                if (resultMessage != null) {
                    de.greenrobot.event.EventBus.getDefault().post(new PayEvent(resultCode, eventType, resultMessage));
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new PayEvent(resultCode, eventType));
                }
            } else {
                if (resultMessage != null) {
                    de.greenrobot.event.EventBus.getDefault().post(new PayEvent(resultCode, resultMessage));
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new PayEvent(resultCode));
                }
            }

        }
    }

    @Override
    public void initData() {
        // The adapter is created here and initListener dereferences channelAdapter, so
        // initListener relies on initData having run first.
        channelAdapter = new PayChannelAdapter(activity, channels, R.layout.item_paychoose_layout);
        listView.setAdapter(channelAdapter);
        // Fetching the balance before loading the channels lets loadChannels write the formatted
        // balance into the balance row. loadChannels is called even when this request fails.
        PlatformApi.getWalletStats(new JsonResponseHandler<SuperRequest<WalletData>>() {

            @Override
            public void onResult(int statusCode, SuperRequest<WalletData> response) {
                if (response != null && response.isOks()) {
                    balance = response.getData().getWithdrawBalance();//余额
                }
                loadChannels();


            }
        });

    }

    @Override
    public void initListener() {
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the picker counts as a failed payment carrying a cancel message, so
                // listeners or the recharge toast still get a result.
                onPayResult(1, "取消支付");
                finish();
            }
        });
        channelAdapter.setItemActionListener(new ItemActionListener<ChannelData>() {
            @Override
            public void onItemAction(ChannelData data, int action, int position) {
                // Single selection: every mark is cleared, then only this channel's key is set to
                // true. payChannel is updated separately because the pay button reads it, not the
                // adapter.
                channelAdapter.clearSelection();
                channelAdapter.getCheckedMap().put(data.getPayChannel(), true);
                payChannel = data.getPayChannel();
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug(payChannel);
                }
                channelAdapter.notifyDataSetChanged();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payChannel is still null only when loadChannels produced no channels, because a
                // successful load preselects the first one.
                if (payChannel == null) {
                    CommonUtils.showLoadingToast(activity, "未选择支付方式");
                } else {
                    // Matching ignores case: "alipay" gives type 1, "huashi_wx_app" and "wx" give
                    // 2, "huashi_wx_qr" gives 3 and "offline" gives 5. "balance" is not dispatched
                    // here; type 4 is reached only after the password check, through onEvent.
                    if (payChannel.equalsIgnoreCase("alipay")) {
                        payByChannel(1);
                    } else if (payChannel.equalsIgnoreCase("huashi_wx_app")) {
                        payByChannel(2);
                    } else if (payChannel.equalsIgnoreCase("wx")) {
                        payByChannel(2);
                    } else if (payChannel.equalsIgnoreCase("huashi_wx_qr")) {
                        payByChannel(3);
                    } else if (payChannel.equalsIgnoreCase("balance")) {
                        // Example: with balance 5000 and amount 6000 the toast is shown and no
                        // request or password step follows.
                        if (balance < amount) {
                            CommonUtils.showLoadingToast(activity, "当前余额不足以支付订单金额");

                        } else {
                            // A user who has a payment password goes on to password entry;
                            // otherwise a dialog offers to open the bank-card screen, and the
                            // payment itself does not go ahead.
                            if (MbbAplication.getInstance().getUser().isPaypwdSet()) {
                                showPayPasswordInput();
                            } else {
                                final IosAlertDialog dialog = new IosAlertDialog(activity);
                                dialog.setTitle("未设置支付密码");
                                dialog.setContent("如需设置，请先绑定银行卡");
                                dialog.setButtons("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ActivityNavigator.navigateTo(activity, BankInfoActivity.class);
                                    }
                                });
                                dialog.show();
                            }

                        }

                    } else if (payChannel.equalsIgnoreCase("offline")) {
                        payByChannel(5);
                    } else {
                        CommonUtils.showLoadingToast(activity, "未知的支付方式");
                    }
                }
            }
        });
    }


    /**
     * Slides the bottom panel down, and only when the animation ends hides it and opens
     * CheckPswActivity. The outcome of the password check arrives later as a CheckPaypswEvent.
     */
    public void showPayPasswordInput() {
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_down_special);
        bottomLayout.startAnimation(hideAnimation);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.hide(bottomLayout);
                ActivityNavigator.navigateTo(activity, CheckPswActivity.class);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Slides the panel up and makes it visible. It is called after channels load and again when
     * the password check does not succeed, so the user can choose again.
     */
    public void showBottomPanel() {
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_up_special);
        bottomLayout.startAnimation(showAnimation);
        ViewUtils.show(bottomLayout);
    }


    //type 支付方式选择(1:支付宝 2：微信 、3：微信二维码 、4、余额 、5：线下)
    public void payByChannel(int type) {
        // The transparent progress dialog is shown before dispatch, and the type values follow the
        // comment above. Types outside 1 to 5 match no case, so only the dialog is shown.
        DialogHelper.showTransparentDialog(activity);
        switch (type) {
            case 1:
                // The server signs the order first. PayTask.pay blocks until the Alipay flow
                // returns, so it runs on a new thread, and the raw result string is passed back to
                // the main thread in a message with what = 1 through alipayHandler.
                PlatformApi.getAlipaySign(new String[]{orderId}, new JsonResponseHandler<SuperRequest<PayCharge>>() {
                    @Override
                    public void onResult(int statusCode, final SuperRequest<PayCharge> response) {
                        if (response != null && response.isOks()) {
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    // 调用支付接口
                                    String result = alipay.pay(response.getData().getParam(), true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    alipayHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            onPayResult(1, response != null ? response.getMessage() : null);
                            finish();
                        }
                    }
                });
                break;
            case 2:
                // WeChat must be installed before a signed order is requested; if it is not, only
                // a toast is shown, no request is sent, and the activity stays open.
                if (WXEntryActivity.getApi().isWXAppInstalled()) {
                    PlatformApi.getSignedPay(new String[]{orderId}, payChannel, new JsonResponseHandler<SuperRequest<WxapppayBean>>() {
                        @Override
                        public void onResult(int statusCode, SuperRequest<WxapppayBean> response) {
                            if (response != null && response.isOk()) {
                                // The bean is kept for checkPayStatus, and the activity is not
                                // finished here, so the result is handled when onResume runs after
                                // WeChat returns.
                                wxPayBean = response.getData();
                                waitingWxResult = true;//唤起微信支付
                                WeChatHelper.payWithWeChat(activity, response.getData());
                            } else {
                                onPayResult(1, response != null ? response.getMessage() : null);
                                finish();
                            }
                        }
                    });
                } else {
                    CommonUtils.showLoadingToast(activity, "请安装微信！");

                }
                break;
            case 3:
                // The server returns a code URL. saveQrCodeImage reports back through this
                // Handler, with what 1 for a saved image and what 2 for a failure.
                PlatformApi.getWechatQrSign(new String[]{orderId}, new JsonResponseHandler<SuperRequest<Qrdata>>() {
                    @Override
                    public void onResult(int statusCode, SuperRequest<Qrdata> response) {
                        if (response != null && response.isOks()) {
                            CommonUtils.saveQrCodeImage(response.getData().getCodeurl(), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 1:
                                            ActivityNavigator.navigateTo(activity, QrcodePayActivity.class);
                                            // In an order flow the result code 2 is posted; in a
                                            // recharge flow the screens above RechargeActivity are
                                            // closed instead, because onPayResult would treat code
                                            // 2 as a failure toast.
                                            if (!isRecharge) {
                                                onPayResult(2, null);
                                            }else {
                                                ActivityStack.getInstance().finishAbove(RechargeActivity.class);
                                            }
                                            finish();
                                            break;
                                        case 2:
                                            onPayResult(1, "生成二维码失败，请重试");
                                            finish();
                                            break;
                                    }
                                }
                            });
                        } else {
                            // This failure posts a PayEvent directly and bypasses onPayResult, so
                            // it is posted even in recharge mode, carries no eventType, and falls
                            // back to a default message.
                            de.greenrobot.event.EventBus.getDefault().post(new PayEvent(1, response != null ? response.getMessage() : "支付失败"));
                            finish();
                        }
                    }
                });
                break;
            case 4:
                // Runs only after onEvent reports a verified payment password. It uses the same
                // request as the offline flow, with payChannel set to "balance".
                PlatformApi.getPaySign(new String[]{orderId}, payChannel,new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int statusCode, BaseResponse response) {
                        if(response!=null&&response.isOk()){
                            onPayResult(0, null);
                        }else {
                            onPayResult(1, response != null ? response.getMessage() : null);
                        }
                        finish();
                    }
                });
                break;
            //线下支付
            case 5:
                PlatformApi.getPaySign(new String[]{orderId}, payChannel,new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int statusCode, final BaseResponse response) {
                        if (response != null && response.isOk()) {
                            // The success message makes onPayResult use a message-carrying
                            // PayEvent. OfflinePAySuccessActivity receives orderId parsed with
                            // Long.valueOf, which needs orderId to be a decimal number.
                            onPayResult(0, "提交订单成功");
                            finish();
                            ActivityNavigator.navigateWithId(activity, Long.valueOf(orderId), OfflinePAySuccessActivity.class);
                        } else {
                            onPayResult(1, response != null ? response.getMessage() : null);
                            finish();
                        }
                    }
                });
                break;

        }

    }

    @Override
    public void initIntentData() {
        // Missing extras fall back to null for the order id, -1 for the type, 0 for the amount and
        // false for the recharge flag.
        orderId = getIntent().getStringExtra("value");
        eventType = getIntent().getIntExtra("type", -1);
        amount = getIntent().getLongExtra("amount", 0);
        isRecharge=getIntent().getBooleanExtra("boolean",false);
    }

    /**
     * The list changes only when the response is OK and non-empty; otherwise channels stays as it
     * was and the bottom panel is not shown by this method.
     */
    public void loadChannels() {
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getPayChannels(isRecharge,new JsonResponseHandler<SuperRequest<List<ChannelData>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<ChannelData>> response) {

                if (response != null && response.isOk()) {
                    if (CommonUtils.hasElements(response.getData())) {
                        channels.clear();
                        for (ChannelData datas : response.getData()) {
                            // Only the first "balance" entry gets the formatted balance, because
                            // the loop stops at it.
                            if (datas.getPayChannel().equalsIgnoreCase("balance")) {
                                datas.setBalance(CommonUtils.centsToString(balance));
                                break;
                            }
                        }
                        // The first channel is preselected both in payChannel and in the adapter,
                        // so the pay button works without a tap.
                        payChannel = response.getData().get(0).getPayChannel();
                        channels.addAll(response.getData());
                        channelAdapter.selectFirst();
                        channelAdapter.notifyDataSetChanged();
                        showBottomPanel();
                    }
                }
            }
        });
    }

    /**
     * Type 0 means the password was verified, so the balance payment (type 4) starts; any other
     * type brings the channel panel back.
     */
    public void onEvent(CheckPaypswEvent event) {
        if (event.getType() == 0) {
            payByChannel(4);
        } else {
            showBottomPanel();
        }
    }

    /**
     * Created when the activity is constructed, so its messages are handled on the main thread and
     * the Alipay result can update the UI and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string returned by PayTask; the return value of
                    // getResult is not used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The server is notified of the result and its reply is ignored: success
                        // is reported and the activity finishes without waiting for it.
                        PlatformApi.notifyAlipayResult(payResult,new JsonResponseHandler<BaseResponse>() {
                            @Override
                            public void onResult(int statusCode, BaseResponse response) {

                            }
                        });
                        //支付 成功
                        onPayResult(0, null);
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result is reported as failure code 1 with a message, so
                            // callers cannot tell it apart from a failure by the code alone.
                            onPayResult(1, "支付结果确认中");
                            finish();
                        } else {
                            // 其他值判断为支付失败
                            onPayResult(1, null);
                            finish();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

}
