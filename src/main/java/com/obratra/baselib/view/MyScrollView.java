/*
 * A scroll view whose height is capped at one third of the display height. The cap is read from
 * the Activity's default display on every measure pass, and content taller than the cap scrolls.
 */
package com.obratra.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private Context context;

    public MyScrollView(Context context) {
        super(context);
        this.setContext(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // The context must be an Activity. Otherwise the cast throws, the exception is caught and
        // printed, and the parent's height spec is used unchanged.
        try {
            //最大高度限制为屏幕高度的三分之一
            Display screen = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            screen.getMetrics(dm);
            height = dm.heightPixels;
            // AT_MOST lets shorter content keep its own height; a 1920 px display caps the view at
            // 640. This replaces the parent's spec, so even an exact height from the parent is
            // ignored.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height / 3, View.MeasureSpec.AT_MOST);
            heightMeasureSpec = heightSpec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
