/*
 * Collects a supplementary freight amount for an order and pays it through one of the channels the
 * server lists. bindData loads the withdrawable balance first and only then the channel list,
 * which defaults to the first channel. Pressing pay checks and scales the amount, asks
 * getShippingFee for a freight order id, and doPay routes to pay, which requests a sign for that
 * channel. Alipay finishes through payHandler, WeChat through the wxPayPending flag checked in
 * onResume, QR through a saved code image, and balance through the password screen and onEvent.
 * The Alipay, WeChat and balance success paths post an UpgradeEvent with orderId and close the
 * screen; the QR path opens QrcodePayActivity and closes without one.
 */
package com.jalnetia.app.moudle.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.good.PayCharge;
import com.jalnetia.app.model.good.PayResult;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.pay.ChannelData;
import com.jalnetia.app.model.pay.Qrdata;
import com.jalnetia.app.model.pay.WxapppayBean;
import com.jalnetia.app.model.wallet.CheckPaypswEvent;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.moudle.good.PayChannelAdapter;
import com.jalnetia.app.moudle.wallet.BankInfoActivity;
import com.jalnetia.app.moudle.wallet.CheckPswActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.WeChatHelper;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 补充运费页面
 */
public class SupplementFreightActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private EditText amountEdit;
    private Button payButton;

    private QListView channelList;
    private PayChannelAdapter channelAdapter;

    /**
     * The order being charged, read from the "value" extra; it is 0 when the extra is absent.
     */
    private long orderId;
    /**
     * Channel string of the current selection; it stays null until loadChannels succeeds, and the
     * pay button and doPay both check for that.
     */
    private String payChannel;
    /**
     * Shared with channelAdapter; loadChannels refills it in place.
     */
    private List<ChannelData> channels = new ArrayList<>();
    /**
     * Withdrawable balance from getWalletStats. It is shown on the balance channel and compared in
     * doPay with the scaled amount entered.
     */
    private long balance;
    /**
     * The freight charge's order id that getShippingFee returns for the entered value. Each sign
     * request sends it as a one-element order id array.
     */
    private long freightOrderId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_freight_layout);
    }

    /**
     * Coming back from WeChat resumes this screen. The flag is cleared before the check so later
     * resumes do not query the same payment again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wxPayPending) {
            wxPayPending = false;
            checkWxPayResult();
        }
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.head_view);
        amountEdit = (EditText) findView(R.id.et_account);
        payButton = (Button) findView(R.id.bt_pay);
        channelList = (QListView) findView(R.id.qlv);


    }

    /**
     * The calls are chained: loadChannels runs only after the wallet stats succeed, so the balance
     * is known when the balance channel's text is set. If the wallet stats fail, the channel list
     * stays empty and payChannel stays null.
     */
    @Override
    public void bindData() {
        channelAdapter = new PayChannelAdapter(activity, channels, R.layout.item_paychoose_layout);
        channelList.setAdapter(channelAdapter);
        PlatformApi.getWalletStats(new JsonResponseHandler<SuperRequest<WalletData>>() {

            @Override
            public void onResult(int statusCode, SuperRequest<WalletData> response) {
                if (response != null && response.isOks()) {
                    SupplementFreightActivity.this.balance = response.getData().getWithdrawBalance();
                    loadChannels();
                }
            }
        });
    }

    public void loadChannels() {
        PlatformApi.getPayChannels(false, new JsonResponseHandler<SuperRequest<List<ChannelData>>>() {

            @Override
            public void onResult(int statusCode, SuperRequest<List<ChannelData>> response) {
                // A failed or empty reply keeps the previous list and selection.
                if (response != null && response.isOk() && CommonUtils.hasElements(response.getData())) {
                    channels.clear();
                    // Only the first channel named "balance", in any letter case, gets the balance
                    // text.
                    for (ChannelData data : response.getData()) {
                        if (data.getPayChannel().equalsIgnoreCase("balance")) {
                            data.setBalance(CommonUtils.centsToString(balance));
                            break;
                        }
                    }
                    // Defaults to the first channel returned, so the pay button works without a
                    // tap on the list.
                    payChannel = response.getData().get(0).getPayChannel();
                    channels.addAll(response.getData());
                    channelAdapter.selectFirst();
                    channelAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * channelAdapter is created in bindData, so bindData must run before this.
     */
    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                SupplementFreightActivity.this.finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank and channel checks run before any network call.
                if (CommonUtils.isBlankOrNull(amountEdit.getText().toString().trim())) {
                    CommonUtils.showLoadingToast(activity, "请填写补充金额");
                } else if (payChannel == null) {
                    CommonUtils.showLoadingToast(activity, "未选择支付方式");
                } else {
                    // The text is scaled by 10000 and rounded to the nearest unit, so "12.5" becomes
                    // 125000. Text that is not a number shows the fill-in prompt and nothing is
                    // sent. doPay runs only when the fee request succeeds.
                    long amount;
                    try {
                        amount = Math.round(Double.valueOf(amountEdit.getText().toString().trim()) * 10000);
                    } catch (NumberFormatException e) {
                        CommonUtils.showLoadingToast(activity, "请填写补充金额");
                        return;
                    }
                    // Sends the order id and the scaled amount; the Long in the reply becomes
                    // freightOrderId. A failed reply ends the flow with no message.
                    PlatformApi.getShippingFee(orderId, amount, new JsonResponseHandler<SuperRequest<Long>>() {

                        @Override
                        public void onResult(int statusCode, SuperRequest<Long> response) {
                            if (response != null && response.isOk()) {
                                SupplementFreightActivity.this.freightOrderId = response.getData().longValue();
                                doPay();
                            }
                        }
                    });
                }
            }
        });
        // Single selection: clearSelection resets the flags, then only the tapped channel's key is
        // set true and payChannel follows it.
        channelAdapter.setOnItemActionListener(new ItemActionListener<ChannelData>() {
            @Override
            public void onItemAction(ChannelData channelData, int i, int i1) {
                channelAdapter.clearSelection();
                channelAdapter.getCheckedMap().put(channelData.getPayChannel(), true);
                payChannel = channelData.getPayChannel();
                if (DebugLog.isDebugEnabled())
                    DebugLog.logDebug(payChannel);
                channelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps the channel string to a pay path. "huashi_wx_app" and "wx" both use WeChat app pay,
     * and the raw payChannel is passed on to the sign request. Balance payment goes on in onEvent
     * once the password screen reports back.
     */
    private void doPay() {
        if (payChannel == null) {
            CommonUtils.showLoadingToast(activity, "未选择支付方式");
        } else if (payChannel.equalsIgnoreCase("alipay")) {
            pay(PAY_BY_ALIPAY);
        } else if (payChannel.equalsIgnoreCase("huashi_wx_app")) {
            pay(PAY_BY_WECHAT);
        } else if (payChannel.equalsIgnoreCase("wx")) {
            pay(PAY_BY_WECHAT);
        } else if (payChannel.equalsIgnoreCase("huashi_wx_qr")) {
            pay(PAY_BY_QRCODE);
        } else if (payChannel.equalsIgnoreCase("balance")) {
            // Same scaling as the pay button: "3" gives 30000, which must not exceed balance. The
            // click handler has already parsed this text once.
            if (Math.round(Double.valueOf(amountEdit.getText().toString().trim()) * 10000) > balance) {
                CommonUtils.showLoadingToast(activity, "当前余额不足以支付订单金额");
            } else if (!MbbAplication.getInstance().getUser().isPaypwdSet()) {
                IosAlertDialog dialog = new IosAlertDialog(activity);
                dialog.setTitle("未设置支付密码");
                dialog.setContent("如需设置，请先绑定银行卡");
                dialog.setButtons("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, "是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ActivityNavigator.navigateTo(activity, BankInfoActivity.class);
                    }
                });
                dialog.show();
            } else {
                // The payment is made only when onEvent later gets a CheckPaypswEvent of type 0.
                ActivityNavigator.navigateTo(activity, CheckPswActivity.class);
            }
        } else {
            CommonUtils.showLoadingToast(activity, "未知的支付方式");
        }
    }

    /**
     * The signed WeChat order, kept so checkWxPayResult can query by its out trade number.
     */
    private WxapppayBean wxPayBean;
    /**
     * Set just before WeChat is launched and cleared in onResume before the result query.
     */
    private boolean wxPayPending = false;

    /**
     * pay sets wxPayBean before wxPayPending, so it is non-null here. When the response is not
     * ok, nothing further happens in this callback.
     */
    private void checkWxPayResult() {
        // The outcome is taken from the server's reply to getWechatAppPay for that out trade
        // number, not from WeChat itself.
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getWechatAppPay(wxPayBean.getOutTradeNo(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(activity, getString(R.string.pay_successfull));
                    EventBus.getDefault().post(new UpgradeEvent(orderId));
                    SupplementFreightActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void readIntent() {
        // The default of 0 means the fee request is sent for order 0 when the extra is missing.
        orderId = getIntent().getLongExtra("value", 0);
    }

    /**
     * Dispatches on the pay path id. Each case requests a sign for the freight order and acts only
     * when the reply is ok (isOks, or isOk for the password-free case). An id outside the four
     * cases does nothing.
     */
    public void pay(int channel) {
        switch (channel) {
            case PAY_BY_ALIPAY:
                PlatformApi.getAlipaySign(new String[]{freightOrderId + ""}, new JsonResponseHandler<SuperRequest<PayCharge>>() {

                    @Override
                    public void onResult(int statusCode, final SuperRequest<PayCharge> param) {
                        // Only an ok reply starts the Alipay SDK; otherwise nothing happens.
                        if (param != null && param.isOks()) {
                            // PayTask.pay waits for the Alipay flow to end, so it runs on its own
                            // thread and hands its result string to payHandler on the main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(activity);
                                    // 调用支付接口，获取支付结果
                                    String result = alipay.pay(param.getData().getParam(), true);

                                    Message msg = new Message();
                                    msg.what = PAY_BY_ALIPAY;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }
                    }
                });
                break;
            case PAY_BY_WECHAT:
                // Checked before any sign request, so no WeChat order is made when the app is
                // missing.
                if (WXEntryActivity.getApi().isWXAppInstalled()) {
                    PlatformApi.getSignedPay(new String[]{freightOrderId + ""}, payChannel, new JsonResponseHandler<SuperRequest<WxapppayBean>>() {

                        @Override
                        public void onResult(int statusCode, SuperRequest<WxapppayBean> response) {
                            if (response != null && response.isOks()) {
                                // Stored before launching so that onResume finds both the flag and
                                // the order.
                                wxPayBean = response.getData();
                                wxPayPending = true;
                                WeChatHelper.payWithWeChat(activity, response.getData());
                            }
                        }
                    });
                } else {
                    CommonUtils.showLoadingToast(activity, "请安装微信！");
                }
                break;
            case PAY_BY_QRCODE:
                PlatformApi.getWechatQrSign(new String[]{freightOrderId + ""}, new JsonResponseHandler<SuperRequest<Qrdata>>() {
                    @Override
                    public void onResult(int statusCode, SuperRequest<Qrdata> response) {
                        if (response != null && response.isOks()) {
                            // The code URL is saved as an image. On PAYQR_SUCCESS the handler
                            // opens QrcodePayActivity and closes this screen; on PAYQR_FAILED it
                            // asks the user to retry.
                            CommonUtils.saveQrCodeImage(response.getData().getCodeurl(), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {
                                        case PAYQR_SUCCESS:
                                            ActivityNavigator.navigateTo(activity, QrcodePayActivity.class);
                                            SupplementFreightActivity.this.finish();
                                            break;
                                        case PAYQR_FAILED:
                                            CommonUtils.showLoadingToast(activity, "生成二维码失败，请重试");
                                            break;
                                    }
                                }
                            }, new String[0]);
                        }
                    }
                });
                break;
            // Reached only from onEvent after the password screen. An ok reply counts as paid:
            // success toast, UpgradeEvent and finish.
            case PAY_WITHOUT_PASSWORD:
                PlatformApi.getPaySign(new String[]{freightOrderId + ""}, payChannel, new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int statusCode, BaseResponse response) {
                        if (response != null && response.isOk()) {
                            CommonUtils.showLoadingToast(activity, "支付成功");
                            EventBus.getDefault().post(new UpgradeEvent(orderId));
                            finish();
                        }
                    }
                });
        }
    }

    /**
     * Gets CheckPaypswEvent from EventBus; only type 0 starts the payment, and other types are
     * ignored.
     */
    public void onEvent(CheckPaypswEvent event) {
        if (event.getType() == 0) {
            pay(PAY_WITHOUT_PASSWORD);
        }
    }

    /**
     * pay path ids. PAY_BY_ALIPAY also serves as the Message.what value read by payHandler.
     */
    private static final int PAY_BY_ALIPAY = 1;
    private static final int PAY_BY_WECHAT = 2;
    private static final int PAY_BY_QRCODE = 3;
    private static final int PAY_WITHOUT_PASSWORD = 4;

    /**
     * Codes matched in the handler given to saveQrCodeImage. They share values with the PAY_BY_
     * ids but are read by a different handler.
     */
    private static final int PAYQR_SUCCESS = 1;
    private static final int PAYQR_FAILED = 2;

    /**
     * Built as a field on the main thread, so its messages are handled there, where toasts and
     * finish are called. Only what equal to PAY_BY_ALIPAY is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_BY_ALIPAY:
                    // PayResult splits the SDK's result string into a status and result text; only
                    // the status picks the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付宝支付完成通知服务器
                        PlatformApi.notifyAlipayResult(payResult, new JsonResponseHandler<BaseResponse>() {

                            // The notify reply is ignored: success is shown from the SDK status
                            // alone, before the server answers.
                            @Override
                            public void onResult(int statusCode, BaseResponse response) {

                            }
                        });
                        CommonUtils.showLoadingToast(activity, "支付成功");
                        EventBus.getDefault().post(new UpgradeEvent(orderId));
                        finish();
                    } else {

                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" leaves the screen open and posts no event.
                            CommonUtils.showLoadingToast(activity, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            CommonUtils.showLoadingToast(activity, "支付失败");
                        }
                    }
                    break;
            }
        }
    };
}
