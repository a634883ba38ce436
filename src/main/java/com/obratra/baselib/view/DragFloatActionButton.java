/*
 * Lets a floating action button be dragged around the screen with a finger and, when a drag is
 * released, slides it to sit 15 dp from the nearer left or right edge. Screen width, half width,
 * height and status bar height are read once when the button is built. Touch deltas come from raw
 * screen coordinates, so each move shifts the button by exactly the distance the finger traveled.
 * Whether a drag happened decides if the event is consumed or handed to the button's normal click
 * handling.
 */
package com.obratra.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 可拖动、松手后停靠到屏幕左右边缘的悬浮按钮
 */
public class DragFloatActionButton extends FloatingActionButton {

    /**
     * 记录按钮的上一次的坐标位置
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * 当前按钮的状态，是否正在被托动
     */
    private boolean dragging;

    /**
     * 屏幕的高度
     */
    private int screenHeight;
    /**
     * 屏幕的一半的宽度
     */
    private int halfWidth;
    /**
     * 屏幕的宽度
     */
    private int screenWidth;

    /**
     * 状态栏的高度
     */
    private int statusBarHeight;

    public DragFloatActionButton(Context context) {
        super(context);
        initDimensions();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    private void initDimensions() {
        screenWidth = DensityUtil.getScreenWidth(getContext());
        halfWidth = screenWidth / 2;
        screenHeight = DensityUtil.getScreenHeight(getContext());
        // getContext() must be an Activity here, or this cast throws.
        statusBarHeight = DensityUtil.getStatusBarHeight((Activity) getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int rawx = (int) event.getRawX();
        int rawy = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //设置为没有托动
                dragging = false;
                //请求父类不要拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //记录当前按钮的坐标
                lastTouchX = rawx;
                lastTouchY = rawy;
                break;
            case MotionEvent.ACTION_MOVE:
                //获取距离上次触摸的距离
                int dx = rawx - lastTouchX;
                int dy = rawy - lastTouchY;
                //计算移动到距离
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance == 0) {//没有移动，保持当前的托动状态
                    break;
                } else {
                    //设置为托动状态
                    dragging = true;
                    //否则认为在托动——>设置按钮的位置
                    float x = getX() + dx;
                    float y = getY() + dy;
                    //检测是否到达边缘_左右
                    x = x < 0 ? 0 : x > screenWidth - getWidth() ? screenWidth - getWidth() : x;
                    //上下，不超过状态栏和屏幕底部
                    y = y < statusBarHeight ? statusBarHeight : y
                            + getHeight() > screenHeight ? screenHeight -
                            getHeight() : y;
                    // setX and setY are relative to the parent, while the deltas are raw screen
                    // pixels, so the button moves one-for-one with the finger.
                    setX(x);
                    setY(y);

                    // Storing the latest point makes each following delta cover only the newest
                    // step.
                    lastTouchX = rawx;
                    lastTouchY = rawy;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag skips this block and reaches super, so a tap still
                // clicks. The side is chosen from the finger's raw x, not the button's center: on
                // a 1080 px screen, rawx 540 or more docks right. Right docking moves by xBy so
                // the right edge ends 15 dp inside the screen; left docking animates x to 15 dp.
                if (dragging) {
                    //在方框的基础上消除点击阴影
                    setPressed(false);
                    //判断当前拖动位置在屏幕的哪一边，然后停靠到那边
                    if (rawx >= halfWidth) {
                        //贴近右边容错
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(screenWidth - getWidth() - getX() - DensityUtil.dip2px(getContext(),15)).start();
                    } else {
                        //贴近左边
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), DensityUtil.dip2px(getContext(),15)});
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500L);
                        animator.start();
                    }
                }
        }
        //拖动中消费事件，否则交给父类处理
        return dragging || super.onTouchEvent(event);
    }
}
