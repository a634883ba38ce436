/*
 * Shows a short message as a toast centred on screen, in white text on a translucent black rounded
 * background. create builds it on the application context and sets the text. show displays it and
 * holds the static state at 2 until a main-thread callback 2000 ms later sets it back to 0.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short message in the middle of the screen. state is 2 while one is showing, so a new message
 * can reuse it.
 */
public class LoadingToast extends Toast {

    public static int state = 0;
    private final TextView messageView;

    private LoadingToast(Context context) {
        super(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        // The sides get 12 dp of padding and the top and bottom half that. At density 2 that is 24
        // and 12 px, with a 12 px corner radius.
        int padding = DensityUtil.dip2px(context, 12);
        messageView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding / 2);
        messageView.setBackground(background);
        setView(messageView);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(LENGTH_SHORT);
    }

    public static LoadingToast create(Context context, String msg) {
        // The application context keeps the toast from referencing the calling Activity.
        LoadingToast toast = new LoadingToast(context.getApplicationContext());
        toast.setMessage(msg);
        return toast;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    @Override
    public void show() {
        super.show();
        state = 2;
        // The reset is posted to the main looper, so it runs on the UI thread whichever thread
        // called show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                state = 0;
            }
        }, 2000);
    }
}
