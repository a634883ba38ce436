/*
 * Builds a horizontal bar of equally weighted tabs, one for each label in the bottom_labels XML
 * attribute. Each tab is inflated from a tab item layout, with an icon selector drawn above its
 * text and an indicator image that can be shown or hidden. Three parallel lists hold each tab's
 * text view, root view and indicator in index order, so one position refers to the same tab in all
 * of them. A click runs selectTab to check that tab and recolour the others, then passes the index
 * to the listener. onMeasure keeps the width measured by the superclass and sets the height to the
 * exact spec size, or to the background's intrinsic height if that is larger.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obratra.baselib.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TabWidget extends LinearLayout {

  /**
   * Null until a listener is set; while null, clicks still update the checked state.
   */
  private OnTabSelectedListener onTabSelectedListener;

  /**
   * Stays null when the view is built with only a Context, so setupTabs then adds no tabs.
   */
  private CharSequence[] bottomLabels;

  /**
   * The tab at index i takes its icon selector from index i of this array.
   */
  private int[] tabIconSelectors =
      {
          R.drawable.tab_index_selector, R.drawable.tab_circle_selector, R.drawable.tab_discover_selector, R.drawable.tab_personal_selector
      };

  /**
   * Each text view's tag holds its index, which selectTab compares against the requested position.
   */
  private List<CheckedTextView> tabTextViews = new ArrayList<>();

  private List<View> tabViews = new ArrayList<>();

  private List<ImageView> indicatorImages = new ArrayList<>();

  public interface OnTabSelectedListener {
    void onTabSelected(int position);
  }

  /**
   * With no attributes bottomLabels is null, so this gives an empty bar with only its orientation
   * and background set.
   */
  public TabWidget(Context context) {
    super(context);

    setupTabs(context);
  }

  public TabWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TabWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray xmlAttr =
        context.obtainStyledAttributes(attrs, R.styleable.TabWidget, defStyle, 0);

    bottomLabels = xmlAttr.getTextArray(R.styleable.TabWidget_bottom_labels);

    // Tabs are built only when at least one label is supplied; the attributes are recycled on both
    // paths.
    if (bottomLabels != null && bottomLabels.length > 0) {
      xmlAttr.recycle();

      setupTabs(context);
    } else {
      xmlAttr.recycle();
    }
  }

  @SuppressWarnings("deprecation")
  private void setupTabs(final Context context) {
    this.setOrientation(LinearLayout.HORIZONTAL);
    // noinspection deprecation
    this.setBackgroundResource(android.R.color.white);

    LayoutInflater inflator = LayoutInflater.from(context);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    // Each tab has weight 1 and wraps its content, so the tabs share the leftover width equally;
    // four tabs each get a quarter.
    params.weight = 1.0f;
    params.gravity = Gravity.CENTER;
    // inflate one tab item per label
    for (int index = 0, count = bottomLabels == null ? 0 : bottomLabels.length; index < count; index++) {

      // The layout is inflated with no root, so the params passed to addView below decide how the
      // tab is laid out.
      View tabView = inflator.inflate(R.layout.tab_item, null);
      CheckedTextView textView =
          (CheckedTextView) tabView.findViewById(R.id.item_name);

      textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources()
          .getDrawable(tabIconSelectors[index]), null, null);

      textView.setText(bottomLabels[index]);
      textView.setTextSize(13);
      textView.setCompoundDrawablePadding(2);
      ImageView indicatorView =
          (ImageView) tabView.findViewById(R.id.indicate_img);

      this.addView(tabView, params);
      textView.setTag(index);
      tabTextViews.add(textView);
      indicatorImages.add(indicatorView);
      tabViews.add(tabView);

      // A final copy of the index, so the click listener keeps this tab's position.
      final int position = index;
      tabView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The checked state is updated before the listener runs, so the listener already sees
          // the new selection.
          TabWidget.this.selectTab(context, position);
          if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
          }
        }
      });

      // The first tab starts out selected and all others unselected, the same as a later selectTab
      // call with position 0.
      if (index == 0) {

        textView.setChecked(true);
        textView.setTextColor(getResources().getColor(R.color.app_color));
      } else {

        textView.setChecked(false);
        textView.setTextColor(Color.rgb(107, 107, 107));
        textView.setTextColor(getResources().getColor(R.color.normal_text_color));
      }
    }
  }

  public void setIndicatorVisible(final Context context, int position,
      boolean visible) {
    // Positions at or past the number of tabs are ignored.
    if (indicatorImages.size() > position) {
      ImageView indicator = indicatorImages.get(position);
      if (visible) {
        ViewUtils.show(indicator);
      } else {
        ViewUtils.hide(indicator);
      }
    }
  }

  public void selectTab(final Context context, int position) {
    // Tabs are matched by their tag, not by their place in the list; a position that matches no
    // tag leaves every tab unchecked.
    for (int index = 0, count = tabTextViews.size(); index < count; index++) {
      CheckedTextView textView = tabTextViews.get(index);
      if ((Integer) textView.getTag() == position) {

        textView.setChecked(true);
        textView.setTextColor(getResources().getColor(R.color.app_color));
      } else {
        textView.setChecked(false);
        textView.setTextColor(getResources()
            .getColor(R.color.normal_text_color));
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    int minWidth = 0;
    int minHeight = 0;

    // Only an EXACTLY spec sets a minimum; AT_MOST and UNSPECIFIED leave it at 0.
    if (widthSpecMode == MeasureSpec.EXACTLY) {
      minWidth = widthSpecSize;
    }

    if (heightSpecMode == MeasureSpec.EXACTLY) {
      minHeight = heightSpecSize;
    }

    minWidth = Math.max(this.getMeasuredWidth(), minWidth);
    // With an exact height of 50px the bar is 50px high unless the background's intrinsic height
    // is larger.
    minHeight = Math.max(this.getBackground() == null ? 0
        : this.getBackground().getIntrinsicHeight(), minHeight);

    setMeasuredDimension(minWidth, minHeight);
  }

  public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
    this.onTabSelectedListener = onTabSelectedListener;
  }
}
