/*
 * Shows or hides the soft keyboard for the view that has focus in the given screen; the context
 * must be an Activity, and with no focused view nothing happens.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏，作用于当前获得焦点的输入框
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context) {
        // The focused view's window token identifies the window whose keyboard is hidden.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as implicit, so the input method may decline to show
            // the keyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
