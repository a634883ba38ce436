/*
 * Draws a pill-shaped bar. A light grey track covers the whole view, then a fill of the same
 * height runs from the left in app_color, as wide as currentCount's share of maxCount. Both
 * setters redraw.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obratra.baselib.R;

/**
 * Horizontal progress bar: a grey rounded track filled in the app colour up to
 * currentCount / maxCount.
 */
public class SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Clamped against maxCount as it stands at this call, so set the maximum first.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives both bars round ends.
        float radius = getHeight() / 2f;
        paint.setColor(Color.rgb(229, 229, 229));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        // There is no fill when maxCount is 0 or less, which also avoids dividing by zero. There
        // is none either when the count is 0 or negative.
        if (maxCount > 0 && currentCount > 0) {
            paint.setColor(getResources().getColor(R.color.app_color));
            // With a width of 300 px, maxCount 100 and currentCount 40, the fill ends at x = 120.
            canvas.drawRoundRect(new RectF(0, 0, getWidth() * currentCount / maxCount, getHeight()), radius, radius, paint);
        }
    }
}
