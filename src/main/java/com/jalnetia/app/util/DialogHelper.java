/*
 * Keeps static references to shared dialogs so that one call can show a dialog and a later call,
 * from anywhere, can close it. Only one progress dialog and one transparent dialog are tracked at
 * a time, and showing a new one first dismisses the old. dismissAllDialogs closes the transparent,
 * alert and generic dialogs, while the progress dialog is closed through dismissProgress.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.niubang.app.R;

public class DialogHelper {

    private static ProgressDialog transparentDialog = null;
    private static ProgressDialog progressDialog = null;
    private static AlertDialog alertDialog = null;
    private static Dialog dialog = null;

    /**
     * Any exception while creating or showing the dialog is printed and swallowed, so callers
     * never see a failure.
     */
    public static void showProgress(Context context, String message) {
        try {
            // A previous dialog that is still showing is dismissed before the reference is dropped;
            // dismissProgress reaches only the newest one.
            if (progressDialog != null) {
                try {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            // Cancelable, so the back key can close it without dismissProgress being called.
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTransparentDialog(Context context) {
        // Shows nothing unless the context is an Activity and the network is connected.
        if (context instanceof Activity) {
            if (CommonUtils.isNetworkConnected(context)) {
                try {
                    if (transparentDialog != null && transparentDialog.isShowing()) transparentDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                transparentDialog = new ProgressDialog(context, R.style.transparentFrameWindowStyle);
                if (!transparentDialog.isShowing()) {
                    transparentDialog.show();
                }
                // Set after show because the dialog builds its own layout when it is first shown,
                // which would replace a content view set earlier.
                transparentDialog.setContentView(R.layout.toast_successful_layout);
                transparentDialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    // 关闭所有类型的dialog
    public static void dismissAllDialogs() {
        // One try block covers all three dismissals, so an exception from an earlier dialog skips
        // the later ones and is swallowed.
        try {
            if (transparentDialog != null && transparentDialog.isShowing()) {
                transparentDialog.dismiss();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


}
