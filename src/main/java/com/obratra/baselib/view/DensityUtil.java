/*
 * Converts dp to pixels with the display density and reads screen metrics. init copies the pixel
 * width and height into the static fields, and restoreDensity refills them while the width is
 * still 0. The getScreenWidth and getScreenHeight methods read the live metrics, not the fields.
 */
package com.obratra.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and keeps the screen size, read once by init or initScreenSize.
 */
public class DensityUtil {

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void initScreenSize(Activity activity) {
        init(activity);
    }

    /**
     * The process may be restarted with the fields cleared; they are read again from the screen.
     */
    public static void restoreDensity(Activity activity) {
        // A width of 0 is taken to mean the fields were never filled.
        if (screenWidth == 0) {
            init(activity);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 13 dp at density 1.5 is 19.5,
        // which gives 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the method then
        // reports 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
