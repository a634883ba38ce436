/*
 * Draws its image as an anti-aliased circle with an optional stroked ring around it, always scaled
 * center-crop. Every image setter turns its input into a Bitmap and calls updateShader.
 * updateShader builds a clamped BitmapShader, reads the view size, derives the ring and image
 * radii, and then calls updateMatrix to scale and center the bitmap inside the inner rectangle.
 * onDraw only paints two circles with the prepared paints. The ImageView superclass constructor
 * can call the overridden image setters before this class's constructor body runs, so the ready
 * and pendingSetup flags defer that early setup until construction ends.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obratra.baselib.R;

/**
 * 圆形ImageView
 */
public class CircleImageView extends ImageView {
    //图片缩放类型，只支持CENTER_CROP
    private final static ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    /**
     * ARGB_8888 keeps an alpha channel, so any part of a converted drawable that it leaves
     * unpainted stays transparent in the bitmap.
     */
    private final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    //内容区域与整体绘制区域
    private final RectF contentRect = new RectF();
    private final RectF drawableRect = new RectF();

    //BitmapShader的变换矩阵
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();//绘制图片的画笔
    private final Paint borderPaint = new Paint();//得到边框的区域，给他上色

    //为什么用float存储，因为canvas.drawCircle(cx, cy, radius, paint) 需要float参数
    private float borderRadius;
    private float imageRadius;

    private int borderColor = Color.WHITE;
    private int borderWidth = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Stays false until a constructor body finishes, so updateShader calls made during the
     * superclass constructor are only recorded in pendingSetup.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly because this class's setScaleType override only validates
        // its argument and never passes it on.
        super.setScaleType(defaultScaleType);//直接调用父类设置，绕过本类的检查
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
        a.recycle();//使用完毕回收
        ready = true;
        // Runs the shader setup that an image set from XML asked for while ready was still false.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }

    }

    public CircleImageView(Context context) {
        super(context);
        // No attributes are read here, so the border keeps its field defaults of width 0 and
        // white.
        super.setScaleType(defaultScaleType);
        ready = true;
        if (pendingSetup) {//初始化完成前被请求过的设置，此时补做
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {//不管按照什么样的ScaleType，都是居中缩放
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {//只支持CENTER_CROP
        // Passing CENTER_CROP is accepted and changes nothing, because the superclass already
        // holds that value from the constructor.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {//没有图片时不绘制
            return;
        }
        // Both circles share the view center, found by integer division; a width of 101 gives a
        // center x of 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        // The ring is drawn second so it covers the image edge. A stroke is centered on its
        // radius: at 100x100 with border 4, borderRadius is 48, the stroke spans radii 46 to 50,
        // and imageRadius is 46, so the ring's inner edge meets the image exactly.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and the matrix depend on the view size, which is 0 before the first layout, so
        // they must be recomputed here.
        updateShader();
    }

    /**
     * @return The color of the border.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Set the color of the border.
     * @param borderColor The color of the border.
     */
    public void setBorderColor(int borderColor) {
        // An unchanged color returns before invalidate, so it causes no redraw.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * @return The width of the border.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border.
     * @param borderWidth The width of the border in pixels.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Width changes both radii and the shader offset, so it needs the full updateShader rather
        // than only a paint update.
        updateShader();
    }


    /**
     * Sets a Bitmap as the content of this {@link android.widget.ImageView}.
     *
     * @param bm The {@link android.graphics.Bitmap} to set
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass loads the resource, so the drawable is read back from getDrawable before
        // it is converted.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * 单纯drawable转bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {//单纯的drawable转为bitmap
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // The BitmapDrawable's own bitmap is returned, so no new bitmap is allocated.
            return ((BitmapDrawable) drawable).getBitmap();//当前drawable类型就是bitmap类型，所以直接取回
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable, or a drawable that reports no size (-1), gets a 1x1 bitmap. The
            // clamped shader and the scale then stretch that single pixel across the whole circle.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {//如果是纯色图形或没有固有宽高，构造1*1的 bitmap 方案
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {//其他类型，默认采用width，height 构造bitmap方案
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);//宽高为drawable内容本身的宽高
            }
            //坐标设置与绘制结合
            Canvas canvas = new Canvas(bitmap);//画布绘制到bitmap上
            // The bounds are set to the full bitmap so the drawable fills all of it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);//将drawable绘制到画布
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Returning null makes updateShader stop at its null check, so no new shader is built
            // for this image.
            return null;
        }
    }

    private void updateShader() {
        if (!ready) {//尚未初始化完成，标记稍后再执行
            pendingSetup = true;
            return;
        }
        if (bitmap == null) {
            return;
        }

        // CLAMP repeats edge pixels past the bitmap's borders. Because updateMatrix makes the
        // scaled bitmap cover the whole content rectangle, this only affects pixels at the very
        // edge.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Uses the current view size, so the radii are 0 or negative until the view has been laid
        // out and onSizeChanged runs.
        drawableRect.set(0, 0, getWidth(), getHeight());//drawable的绘制区域

        //设置绘制区域中心位置，以及绘制相关边框的半径，该圆：边框+图片
        borderRadius = Math.min((drawableRect.height() - borderWidth) / 2.0f, (drawableRect.width() - borderWidth) / 2.0f);//设置半径  x，y取较小值，保证圆在相对应的方形里面

        //设置绘制区域中心位置，以及绘制相关图片的半径，该圆：所有图片信息
        contentRect.set(borderWidth, borderWidth, drawableRect.width() - borderWidth, drawableRect.height() - borderWidth);//内容范围，去掉边框宽度
        // contentRect is inset by the full border width on every side: a 100x100 view with border
        // 4 gives a 92x92 rectangle and an imageRadius of 46.
        imageRadius = Math.min(contentRect.height() / 2.0f, contentRect.width() / 2.0f);//设置半径  x，y取较小值

        // Must run after bitmapWidth, bitmapHeight and contentRect are set, because updateMatrix
        // reads all three.
        updateMatrix();
        invalidate();
    }

    /**
     * 根据缩放类型和高宽，重新计算shader矩阵
     */
    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);//重置为单位矩阵

        // Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100 bitmap in
        // a 92x92 area, 200*92 > 92*100, so the scale is 0.92, the scaled width is 184, and dx is
        // (92-184)/2 = -46.
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {//底图宽高比大于内容区域宽高比
            scale = contentRect.height() / (float) bitmapHeight;//伸缩为容器高度填满
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;//x图像缩放后x方向差
        } else {//底图宽高比不大于内容区域宽高比
            scale = contentRect.width() / (float) bitmapWidth;//伸缩为容器宽度填满
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;//拉伸后剩余高度
        }

        shaderMatrix.setScale(scale, scale);//设置宽高拉升程度
        // The translation is applied after scaling, so it is in view pixels. Continuing the
        // example, (int)(-46+0.5) is -45, and adding border 4 gives a final x shift of -41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);//平移距离，先缩放后平移

        // The local matrix maps bitmap pixels into view coordinates for every later draw with
        // imagePaint.
        shader.setLocalMatrix(shaderMatrix);
    }
}
