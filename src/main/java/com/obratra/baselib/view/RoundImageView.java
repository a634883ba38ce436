/*
 * Clips the ImageView's drawing to a rounded rectangle. The corner radius is converted from dp to
 * pixels once, at construction: 6 dp by default, or another value from a subclass through the
 * protected constructor.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image is drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

    private final float radius;
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 6);
    }

    /** With corners of the given radius in dp. */
    protected RoundImageView(Context context, AttributeSet attrs, int radiusDp) {
        super(context, attrs);
        radius = DensityUtil.dip2px(context, radiusDp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The path is rebuilt on each draw from the current size, so a resized view stays rounded.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image. The background is drawn before onDraw, so
        // it is not rounded.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
