/*
 * Implements press-back-twice-to-exit for the activity it was built with. The first back press
 * shows a hint and sets exitPending for two seconds. A second press inside that window cancels the
 * shared loading dialog, if any, and finishes the activity through ActivityStack.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.obratra.baselib.view.ActivityStack;
import com.niubang.app.R;

public class BackPressHelper {
    private Context context;
    private Handler handler;
    private boolean exitPending = false;

    /**
     * The context must be an Activity, since handleKey casts it when finishing. The handler uses
     * the main looper, so the reset task runs on the UI thread.
     */
    public BackPressHelper(Context context) {
        super();
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    private Runnable resetExitTask = new Runnable() {

        @Override
        public void run() {
            exitPending = false;
            handler.removeCallbacks(resetExitTask);
        }
    };

    /**
     * Returns true only for the back key, so callers can pass every other key on to default
     * handling.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        boolean rtn = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (exitPending) {
                    if (CommonUtils.loadingDialog != null) {
                        CommonUtils.loadingDialog.cancel();
                    }

                    ActivityStack.getInstance().finishActivity((Activity) context);
                } else {
                    exitPending = true;
                    CommonUtils.showLoadingToast(context,
                            context.getString(R.string.exit_hint));
                    handler.postDelayed(resetExitTask, 2000);
                }
                break;
            default:
                rtn = false;
                break;
        }
        return rtn;
    }

}
