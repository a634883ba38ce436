package com.obratra.baselib.view.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view with a crop frame of the focus size at its centre (shrunk to
 * fit the view, same proportions), the rest dimmed. getCropBitmap cuts the framed part of the
 * image out at the output size.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style style = Style.RECTANGLE;
    private int focusWidth = 250;
    private int focusHeight = 250;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(0xAF000000);
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        invalidate();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        invalidate();
    }

    /** The crop frame in view coordinates. */
    private RectF getFocusRect() {
        float scale = Math.min(1f, Math.min(getWidth() / (float) focusWidth, getHeight() / (float) focusHeight));
        float w = focusWidth * scale, h = focusHeight * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF focus = getFocusRect();
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Style.CIRCLE) {
            mask.addOval(focus, Path.Direction.CCW);
        } else {
            mask.addRect(focus, Path.Direction.CCW);
        }
        canvas.drawPath(mask, maskPaint);
    }

    /**
     * The framed part of the shown image, scaled to outX x outY; for the circle style it is cut
     * round unless saveRectangle. Null when no bitmap is shown.
     */
    public Bitmap getCropBitmap(int outX, int outY, boolean saveRectangle) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF area = getFocusRect();
        area.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(area);
        Rect src = new Rect(Math.max(0, (int) area.left), Math.max(0, (int) area.top),
                Math.min(source.getWidth(), (int) area.right), Math.min(source.getHeight(), (int) area.bottom));
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dst = new RectF(0, 0, outX, outY);
        if (style == Style.CIRCLE && !saveRectangle) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, src, dst, paint);
        return out;
    }
}
