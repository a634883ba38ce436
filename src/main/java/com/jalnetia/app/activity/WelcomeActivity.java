/*
 * Start-up promotion page that decides where the app goes after a short wait. A delayed message 0
 * is queued for 3 s; if the promotions request succeeds first, it removes that message and posts
 * message 1, which starts a 3 s skip countdown whose finish, or a tap on the skip text, posts
 * message 0 instead. Message 0 routes by the stored user. onDestroy cancels the countdown, both
 * messages and all pending requests, so nothing navigates from a destroyed page.
 */
package com.jalnetia.app.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.WelcomeBean;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.List;

/**
 * 广告页
 */
public class WelcomeActivity extends BaseActivity {

    private ImageView welcomeImage;
    private TextView timeText;
    /**
     * 3,000 ms with 1,000 ms ticks; started only by message 1.
     */
    private SkipCountDownTimer countDownTimer = new SkipCountDownTimer(3000,1000);

    @Override
    public void initContentView() {
        setStatusBarColor(android.R.color.transparent);
        setContentView(R.layout.activity_welcome_layout);

        DensityUtil.init(context);
        // Fallback: navigate after 3 s unless a successful promotions response removes this
        // message first.
        handler.sendEmptyMessageDelayed(0, 3000);

    }

    @Override
    public void initView() {
        welcomeImage = (ImageView) findView(R.id.im_welcome);
        timeText = (TextView) findView(R.id.tv_time);

    }

    @Override
    public void initData() {

        PlatformApi.getStartupPromotions(new JsonResponseHandler<SuperRequest<List<WelcomeBean>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<WelcomeBean>> body) {
                // A successful response swaps the fallback for the countdown: message 1 starts the
                // timer, and removing message 0 stops the jump from happening early.
                if (body != null && body.isOks()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = body.getData();
                    handler.sendMessage(msg);
                    handler.removeMessages(0);
                }
            }
        });

    }

    @Override
    public void initListener() {

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                // Cancelling first keeps the countdown's onFinish from posting a second message 0.
                handler.sendEmptyMessage(0);
            }
        });

    }

    @Override
    public void initIntentData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getClient().cancelAllRequests(true);
        countDownTimer.cancel();
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A user with isEnableAgent goes to MainActivity, unless the stored cellphone
                    // equals the fixed number, in which case the user is logged out and sent to
                    // login. A user without it goes to OffRegisterActivity, and with no user the
                    // app goes to LoginActivity.
                    if (MbbAplication.getInstance().getUser() != null && MbbAplication.getInstance().getUser().isEnableAgent()) {
                        if ((DebugLog.isDebugEnabled())) {
                            // The user is only written to the debug log when debug logging is on.
                            DebugLog.logDebug(MbbAplication.getInstance().getUser().toString());
                        }

                        if (MbbAplication.getInstance().getUser().getCellphone().equals("13911111111")) {
                            MbbAplication.getInstance().logout();
                            ActivityNavigator.navigateAndFinish(context, LoginActivity.class);
                        } else {
                            ActivityNavigator.navigateAndFinish(context, MainActivity.class);
                        }
                    } else if (MbbAplication.getInstance().getUser() != null && !MbbAplication.getInstance().getUser().isEnableAgent()) {
                        ActivityNavigator.navigateAndFinish(context, OffRegisterActivity.class);
                    } else {
                        ActivityNavigator.navigateAndFinish(context, LoginActivity.class);
                    }
                    break;
                case 1:

                    countDownTimer.start();
                    break;
            }
        }
    };

    class SkipCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ViewUtils.show(timeText);
            // Example: with 2,400 ms left, integer division 2400/1000 gives 2, so the label ends
            // with (2).
            timeText.setText("跳过 (" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Time ran out: navigate as a skip tap would, and hide the label.
            handler.sendEmptyMessage(0);
            ViewUtils.hide(timeText);
        }
    }
}
