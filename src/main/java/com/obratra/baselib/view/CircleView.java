/*
 * Draws a filled, anti-aliased circle in a settable color, with a light gray default read from XML
 * attributes, and measures itself as a square whose side is the circle's diameter.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obratra.baselib.R;

public class CircleView extends View {
    /**
     * Set only in onMeasure, so the circle has size 0 until the view has been measured.
     */
    private int diameter;
    private Paint paint;
    private int backgroundColor;
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        backgroundColor = typedArray.getColor(R.styleable.CircleView_backgroundColor, Color.parseColor("#E5E5E5"));
        typedArray.recycle();//读取完属性后回收TypedArray，供后续重用
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);//填充相关区域
        paint.setColor(backgroundColor);
        // Integer halves set both the center and the radius: a diameter of 45 gives 22, so the
        // circle spans pixels 0 to 44.
        canvas.drawCircle(diameter/2,diameter/2,diameter/2,paint);
        // Runs on every draw and clears any background resource, so only the circle shows.
        setBackgroundResource(0);//清除背景，只显示圆形
    }

    public void setColor(int color){
        this.backgroundColor = color;
        invalidate();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);//上一级父类设置的尺寸信息
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        // With an exact width, the height is taken to equal that width. In any other mode, the
        // superclass's measured sizes are used, and the smaller side becomes the diameter.
        if (mode != MeasureSpec.EXACTLY) {//非精确布局
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
        diameter = Math.min(width, height);//取宽高中较小值作为直径
        setMeasuredDimension(diameter, diameter);
    }
}
