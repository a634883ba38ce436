/*
 * Builds a title bar in code as a RelativeLayout. A "返回" text view is pinned left and a
 * single-line title is centred. On the right, a horizontal LinearLayout holds a text view and an
 * image view, both GONE at first. The click setters wrap the listener interfaces in
 * View.OnClickListener adapters that call onLeftClick or onRightClick.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratra.baselib.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle, and a text or an
 * image button on the right. The right side stays hidden until it is given a text or an image
 * (in code, or in the layout: mid_text, right_text, right_image).
 */
public class QTitleLayout extends RelativeLayout {

    /**
     * The views are created in the constructor, not inflated, and kept for the setters.
     */
    private final TextView leftView;
    private final TextView midView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    /**
     * The view only ever calls onLeftClick. Its default forwards to onClick, so a screen that
     * overrides onLeftClick never reaches its own onClick through this path.
     */
    public interface OnLeftClickListener {
        /**
         * The screens implement the click as onLeftClick or as onClick.
         */
        default void onLeftClick() {
            onClick();
        }

        default void onClick() {
        }
    }

    /**
     * Works the same way on the right: only onRightClick is called, and its default forwards to
     * onClick.
     */
    public interface OnRightClickListener {
        /**
         * The screens implement the click as onRightClick or as onClick.
         */
        default void onRightClick() {
            onClick();
        }

        default void onClick() {
        }
    }

    /**
     * This is the only constructor, so the bar must be given an AttributeSet argument, as
     * inflation from a layout does.
     */
    public QTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app_color is set at construction; setBackgroud replaces it later.
        setBackgroundColor(getResources().getColor(R.color.app_color));
        int padding = DensityUtil.dip2px(context, 12);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.WHITE);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        midView = new TextView(context);
        midView.setTextColor(Color.WHITE);
        midView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        midView.setSingleLine(true);
        LayoutParams midParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        midParams.addRule(CENTER_IN_PARENT);
        addView(midView, midParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setVisibility(GONE);
        right.addView(rightTextView);
        rightImageView = new ImageView(context);
        rightImageView.setPadding(padding, 0, padding, 0);
        rightImageView.setVisibility(GONE);
        right.addView(rightImageView);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        // Attributes are read only after all the children exist, because setRightText and
        // setRightImage change the right-hand views' text and visibility.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QTitleLayout);
        midView.setText(a.getString(R.styleable.QTitleLayout_mid_text));
        // hasValue keeps the right side hidden when the layout leaves these attributes out. If
        // both are set, the text and the image show side by side.
        if (a.hasValue(R.styleable.QTitleLayout_right_text)) {
            setRightText(a.getString(R.styleable.QTitleLayout_right_text));
        }
        if (a.hasValue(R.styleable.QTitleLayout_right_image)) {
            setRightImage(a.getResourceId(R.styleable.QTitleLayout_right_image, 0));
        }
        a.recycle();
    }

    /**
     * A bar given no fixed height (a screen that sets wrap_content params on it) is 48dp high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED heights both become exactly 48 dp, for example 96 px at density
        // 2. An exact height from the parent is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(getContext(), 48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMidText(String text) {
        midView.setText(text);
    }

    /**
     * Lays the title out again after its texts changed.
     */
    public void refreshTitle() {
        // Asks for a new measure and layout of the title, so the centred text is placed again for
        // its new length.
        midView.requestLayout();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    /**
     * Returns the current text even while the right text view is hidden.
     */
    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void hideRightText() {
        rightTextView.setVisibility(GONE);
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void hideRightImage() {
        rightImageView.setVisibility(GONE);
    }

    /**
     * Takes a resource id, not a colour value.
     */
    public void setBackgroud(int colorRes) {
        setBackgroundResource(colorRes);
    }

    /**
     * Despite the name, the click is set on the left text view, and each call replaces the
     * previous listener.
     */
    public void setOnLeftImageViewClickListener(final OnLeftClickListener listener) {
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    /**
     * The right text and the right image share the listener.
     */
    public void setOnRightImageViewClickListener(final OnRightClickListener listener) {
        // Calls onRightClick with no argument, so the listener cannot tell a tap on the text from
        // a tap on the image.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        };
        rightTextView.setOnClickListener(click);
        rightImageView.setOnClickListener(click);
    }
}
