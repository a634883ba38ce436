/*
 * Shows a tip panel with an icon, a message and an optional button, read from XML attributes and
 * inflated from a custom layout that is centred in this view. The view starts hidden and appears
 * only after show() is called. Each setter stores its value and calls refreshViews, which applies
 * all stored values to the child views again. A click on the button reaches the listener only when
 * button text is set.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratra.baselib.R;

public class TipsView extends RelativeLayout {

  private ImageView iconView;
  private TextView textView;
  private TextView buttonView;


  private Drawable icon;
  private String text;
  private int textColor;
  private float textSize;
  private String buttonText;
  private int buttonTextColor;
  private float buttonTextSize;
  private Drawable buttonBackground;

  private OnTipsClickListener clickListener;

  public interface OnTipsClickListener {
    void onTipsClick();
  }

  /**
   * Text sizes default to 16sp converted to pixels, and colours default to colour resources.
   */
  public TipsView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TipsView);
    icon = ta.getDrawable(R.styleable.TipsView_tips_icon);
    text = ta.getString(R.styleable.TipsView_tips_text);
    textColor = ta.getColor(R.styleable.TipsView_tips_color, getResources().getColor(R.color.text_color_gray_2));
    // Sizes are kept in pixels and later applied with COMPLEX_UNIT_PX, so they are not scaled a
    // second time.
    textSize = ta.getDimension(R.styleable.TipsView_tips_size, spToPx(16));
    buttonText = ta.getString(R.styleable.TipsView_tips_bttext);
    buttonTextColor = ta.getColor(R.styleable.TipsView_tips_btcolor, getResources().getColor(R.color.app_color));
    buttonTextSize = ta.getDimension(R.styleable.TipsView_tips_size, spToPx(16));
    buttonBackground = ta.getDrawable(R.styleable.TipsView_tips_btbackground);
    ta.recycle();

    setupLayout();
  }

  private void setupLayout() {
    // The view starts hidden, and callers must call show() to display it.
    this.hide();
    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tip_layout, null);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    // -1 equals RelativeLayout.TRUE, so the rule centres the tip both horizontally and vertically.
    layoutParams.addRule(CENTER_IN_PARENT, -1);
    itemView.setLayoutParams(layoutParams);

    addView(itemView);

    bindViews();
  }

  /**
   * Lookup must run after addView, because these ids belong to the inflated child layout.
   */
  private void bindViews() {
    iconView = (ImageView) findViewById(R.id.tip_img);
    textView = (TextView) findViewById(R.id.tips_tv);
    buttonView = (TextView) findViewById(R.id.tip_bt);

    refreshViews();
    bindClickListener();
  }

  /**
   * A null icon or text leaves the earlier content in place instead of clearing it; for example,
   * setTipsTt(null) keeps the previous message.
   */
  private void refreshViews() {
    if (icon != null) {
      iconView.setImageDrawable(icon);
    }

    if (text != null) {
      textView.setText(text);
    }
    textView.setTextColor(textColor);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    // The button is styled only when it has text; with no text it keeps the defaults from the
    // layout.
    if (buttonText != null) {
      buttonView.setText(buttonText);


      if (buttonBackground != null) {
        buttonView.setBackgroundDrawable(buttonBackground);
      } else {
        // Used when no background is given in XML or through setTipsBtBackGround.
        buttonView.setBackgroundResource(R.drawable.bg_green_stroke);
      }
      buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
      buttonView.setTextColor(buttonTextColor);
    }
  }

  private void bindClickListener() {
    buttonView.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // With buttonText null a click does nothing, even if a listener is set.
        if (buttonText != null && clickListener != null) {
          clickListener.onTipsClick();
        }
      }
    });
  }

  public void show() {
    // The check skips a setVisibility call when the view is already visible.
    if (this.getVisibility() != View.VISIBLE) {
      this.setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    if (this.getVisibility() != View.GONE) {
      this.setVisibility(View.GONE);
    }
  }


  /**
   * scaledDensity includes the user's font scale; at 2.0, 16sp gives 32px.
   */
  private float spToPx(float sp) {
    Resources r = getContext().getResources();
    return sp * r.getDisplayMetrics().scaledDensity;
  }




  public void setTipsicon(Drawable iconDrawable) {
    this.icon = iconDrawable;
    refreshViews();
  }


  public void setTipsTt(String text) {
    this.text = text;
    refreshViews();
  }


  public void setTipsTextcolor(int color) {
    this.textColor = color;
    refreshViews();
  }


  /**
   * The size is taken in pixels, not sp.
   */
  public void setTipsTextsize(float size) {
    this.textSize = size;
    refreshViews();
  }


  public void setTipsBttext(String text) {
    this.buttonText = text;
    refreshViews();
  }


  public void setTipsBttextColor(int color) {
    this.buttonTextColor = color;
    refreshViews();
  }


  public void setTipsBttextSize(float size) {
    this.buttonTextSize = size;
    refreshViews();
  }


  public void setTipsBtBackGround(Drawable background) {
    this.buttonBackground = background;
    refreshViews();
  }


  /**
   * The listener is read when the click happens, so it can be set or changed at any time.
   */
  public void setOnTipsClickListener(OnTipsClickListener onTipsClickListener) {
    this.clickListener = onTipsClickListener;
  }
}
