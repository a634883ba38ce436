/*
 * A RelativeLayout holding a ViewPager that fills it and a dot bar pinned to its bottom edge. Most
 * setters only store settings. startScroll applies them: it installs a fresh pager adapter over
 * dataList, builds one dot per item and schedules scrollTask on a main-thread Handler. Page
 * changes recolour the dots through updateIndicator, and scrollTask reposts itself until the
 * banner is detached. setSource and the dot sizes must be set before startScroll, because the
 * adapter and dots are built only there.
 */
package com.obratra.baselib.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.banner.anim.DotIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages built by onCreateItemView from a source list, with a bar of indicator dots at the
 * bottom. After startScroll() the pages move on by themselves every five seconds, unless auto
 * scroll is off or there is only one page. Setters return the banner itself so calls chain.
 */
@SuppressWarnings("unchecked")
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Delay in milliseconds between automatic page turns, and before the first one.
     */
    private static final long SCROLL_PERIOD = 5000;

    protected Context context;
    protected List<E> dataList = new ArrayList<>();
    /** Size of a page's content: it fills the banner. */
    protected int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    private final ViewPager viewPager;
    private final LinearLayout indicatorBar;
    private final List<View> dots = new ArrayList<>();
    /**
     * Bound to the main looper, so scrollTask runs on the UI thread where the ViewPager may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll = true;
    private boolean indicatorShow = true;
    private int indicatorWidth, indicatorHeight, indicatorGap;
    private float indicatorCornerRadius;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x88FFFFFF;
    private Class<? extends DotIndicator> selectAnimClass;
    private OnBannerItemClickListener itemClickListener;

    /**
     * Advances one page and reposts itself. The modulo wraps the last page back to the first: with
     * 3 pages, page 2 goes to (2+1)%3 = 0. With one page or none it stops without reposting.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (dataList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % dataList.size());
                handler.postDelayed(this, SCROLL_PERIOD);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The defaults are 6 dp square dots 8 dp apart, and a radius of half the width makes them
        // round.
        indicatorWidth = indicatorHeight = DensityUtil.dip2px(context, 6);
        indicatorGap = DensityUtil.dip2px(context, 8);
        indicatorCornerRadius = indicatorWidth / 2f;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBar = new LinearLayout(context);
        indicatorBar.setGravity(Gravity.CENTER);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar is added after the pager, so it is drawn over the pager's lower part.
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        int padding = DensityUtil.dip2px(context, 10);
        indicatorBar.setPadding(padding, padding, padding, padding);
        addView(indicatorBar, barParams);
        // This keeps the dots in step with both swipes and scrollTask's page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /** Builds the view of the page at position; dataList holds its item. */
    public abstract View onCreateItemView(int position);

    public T setSource(List<E> list) {
        // A null list becomes an empty list, so the size checks elsewhere never meet null. The
        // given list itself is stored, not a copy.
        dataList = list == null ? new ArrayList<E>() : list;
        return (T) this;
    }

    public T setAutoScrollEnable(boolean enable) {
        autoScroll = enable;
        return (T) this;
    }

    public T setAutoScroll(boolean enable) {
        return setAutoScrollEnable(enable);
    }

    public T setIndicatorShow(boolean show) {
        indicatorShow = show;
        // The flag is also applied at once here, and buildIndicator sets the bar's visibility from
        // it again on each rebuild.
        indicatorBar.setVisibility(show ? VISIBLE : GONE);
        return (T) this;
    }

    public T setIndicatorVisible(boolean visible) {
        return setIndicatorShow(visible);
    }

    /** Sizes are in dp. */
    public T setIndicatorWidth(float dp) {
        // Stored in pixels. Dots already built keep their old size until startScroll rebuilds
        // them.
        indicatorWidth = DensityUtil.dip2px(context, dp);
        return (T) this;
    }

    public T setIndicatorHeight(float dp) {
        indicatorHeight = DensityUtil.dip2px(context, dp);
        return (T) this;
    }

    public T setIndicatorGap(float dp) {
        indicatorGap = DensityUtil.dip2px(context, dp);
        return (T) this;
    }

    public T setIndicatorCornerRadius(float dp) {
        // Like the colours below, the radius reaches the dots at the next updateIndicator, which
        // runs on the next page change or startScroll.
        indicatorCornerRadius = DensityUtil.dip2px(context, dp);
        return (T) this;
    }

    public T setSelectedIndicatorColor(int color) {
        selectedColor = color;
        return (T) this;
    }

    public T setUnselectedIndicatorColor(int color) {
        unselectedColor = color;
        return (T) this;
    }

    public T setSelectAnimClass(Class<? extends DotIndicator> animClass) {
        selectAnimClass = animClass;
        return (T) this;
    }

    public T setBarPadding(float left, float top, float right, float bottom) {
        indicatorBar.setPadding(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
                DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
        return (T) this;
    }

    public void setOnItemClickL(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows the source from its first page and starts scrolling when that is on. */
    public void startScroll() {
        // A new adapter is made on every call, so calling startScroll again after setSource shows
        // the new list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The final position is captured by the click listener, so the callback reports
                // the page's index in dataList.
                View view = onCreateItemView(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                // The page view is returned as its own key, which is what isViewFromObject
                // compares.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        updateIndicator(0);
        // Any pending turn is dropped first, so repeated startScroll calls never leave two scroll
        // loops running.
        handler.removeCallbacks(scrollTask);
        if (autoScroll && dataList.size() > 1) {
            handler.postDelayed(scrollTask, SCROLL_PERIOD);
        }
    }

    private void buildIndicator() {
        indicatorBar.removeAllViews();
        dots.clear();
        for (int i = 0; i < dataList.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            // There is no margin before the first dot, so n dots take n widths plus n-1 gaps. For
            // example, 3 dots of 6 dp with 8 dp gaps span 34 dp.
            params.leftMargin = i == 0 ? 0 : indicatorGap;
            indicatorBar.addView(dot, params);
            dots.add(dot);
        }
        indicatorBar.setVisibility(indicatorShow ? VISIBLE : GONE);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < dots.size(); i++) {
            // A new drawable for each dot on every change picks up the current colours and radius.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(indicatorCornerRadius);
            shape.setColor(i == selected ? selectedColor : unselectedColor);
            dots.get(i).setBackground(shape);
        }
        // The bound check skips the animation when there are no dots, as with updateIndicator(0)
        // on an empty source.
        if (selectAnimClass != null && selected < dots.size()) {
            try {
                // The animation class is created by reflection on every selection, so it needs a
                // no-argument constructor. A failure is printed and the dot stays unanimated.
                selectAnimClass.newInstance().animate(dots.get(selected));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting scroll loop once the banner leaves the window. Only another
        // startScroll call restarts it.
        handler.removeCallbacks(scrollTask);
    }
}
