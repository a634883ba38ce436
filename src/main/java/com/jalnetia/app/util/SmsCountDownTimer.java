/*
 * Drives a resend-code button from a CountDownTimer. Each tick disables the button, shows the
 * pressed background and the seconds left, and onFinish restores its text, background and
 * clickability.
 */
package com.jalnetia.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.niubang.app.R;

public class SmsCountDownTimer extends CountDownTimer {
    private TextView button;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setBackgroundResource(R.drawable.shape_green_press);
        // Integer division floors the seconds, so 59,999 ms left shows (59s).
        button.setText("(" + (millisUntilFinished / 1000) + "s)");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.shape_green_nor);
    }
}
