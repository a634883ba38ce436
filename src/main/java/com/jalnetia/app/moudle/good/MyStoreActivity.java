/*
 * Shows the signed-in user's own store: a header with name, avatar, agent-level tag and order
 * figures above two tabs, each holding a MyStoreFragment. Profile values come from the app-wide
 * user, and the order figures come from an asynchronous PlatformApi.getStoreStats call. A
 * GestureDetector receives every touch from dispatchTouchEvent and uses flings to expand or
 * collapse the header. The detector is created in initListener, so it must exist before the first
 * touch arrives.
 */
package com.jalnetia.app.moudle.good;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.good.StoreStats;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;

public class MyStoreActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    CircleImageView avatarImage;
    TextView nameText;
    TextView totalBalanceText;
    TextView monthAmountText;
    TextView monthCountText;
    LinearLayout topLayout;

    ImageView typeImage;

    QTitleLayout titleLayout;

    ViewPager viewPager;
    TabLayout tabLayout;

    FragmentTabsAdapter pagerAdapter;

    ArrayList<Fragment> fragments;

    /**
     * Titles label the tabs in the order the fragments are added in initView.
     */
    private String[] tabTitles = {"代理商品  ", "自营商品  "};

    private GestureDetector gestureDetector;


    @Override
    public void initLayout() {
        setStatusBarColor(R.color.store_color);
        setContentView(R.layout.activity_mystore_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        avatarImage = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        totalBalanceText = findView(R.id.tv_totalBalance);
        monthAmountText = findView(R.id.tv_monthOrderAmount);
        monthCountText = findView(R.id.tv_monthOrderCount);
        typeImage = findView(R.id.im_type);
        topLayout = findView(R.id.ll_top);

        tabLayout = findView(R.id.tab_top);
        viewPager = findView(R.id.viewpager);

        fragments = new ArrayList<>();
        // One fragment for each tab title, built with arguments 0 and 1 in tab order.
        fragments.add(MyStoreFragment.newInstance(0));
        fragments.add(MyStoreFragment.newInstance(1));

        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's page titles, which the adapter was given from
        // tabTitles.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void initData() {
        nameText.setText(MbbAplication.getInstance().getUser().getNickname() + "的店铺");
        updateAgentTag();
        ImageLoader.getInstance()
                .displayImage(MbbAplication.getInstance().getUser().getPhoto(), avatarImage, CommonUtils
                        .createImageOptions(R.drawable.default_icon_person));

        loadStoreStats();
    }

    /**
     * Maps the user's agent-level code to a tag image. For example, 3003 picks the master tag,
     * while a code not listed leaves drawable null, so the layout's image stays.
     */
    private void updateAgentTag() {
        int code = MbbAplication.getInstance().getUser().getAgentLevel().getCode();
        Drawable drawable = null;
        switch (code) {
            case 3100:
                drawable = getResources().getDrawable(R.drawable.ic_lianhe_tag);
                break;
            case 3003:
                drawable = getResources().getDrawable(R.drawable.ic_master_tag);
                break;
            case 3002:
                drawable = getResources().getDrawable(R.drawable.ic_obm_tag);
                break;
            case 3001:
                drawable = getResources().getDrawable(R.drawable.ic_grandmaster_tag);
                break;
            case 3000:
                drawable = getResources().getDrawable(R.drawable.ic_proteges_tag);
                break;
        }
        if (drawable != null) {
            typeImage.setImageDrawable(drawable);
        }
    }


    @Override
    public void initListener() {
        // Created here, so any touch that reaches dispatchTouchEvent before initListener would
        // find gestureDetector null.
        gestureDetector = new GestureDetector(this);
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initIntentData() {
    }

    private void loadStoreStats() {
        PlatformApi.getStoreStats(new JsonResponseHandler<SuperRequest<StoreStats>>() {
            @Override
            public void onResult(int code, SuperRequest<StoreStats> response) {
                // Only a non-null OK response updates the figures; any other result leaves the
                // text from the layout.
                if (response != null && response.isOk()) {
                    showStoreStats(response.getData());
                }
            }
        });
    }

    private void showStoreStats(StoreStats data) {
        // The two amounts are converted from cents by centsToString, and the count becomes text by
        // concatenation with "".
        totalBalanceText.setText(CommonUtils.centsToString(data.getTotalOrderAmount()));
        monthAmountText.setText(CommonUtils.centsToString(data.getMonthOrderAmount()));
        monthCountText.setText(data.getMonthOrderCount() + "");
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    // Swiping down shows the store header, swiping up hides it again.
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // Screen y grows downward, so y is positive for a downward fling. A fling from 300 to 450
        // gives 150 and shows the header, one from 450 to 320 gives -130 and hides it, and
        // anything between -100 and 100 changes nothing.
        float y = motionEvent2.getY() - motionEvent.getY();
        if (y > 100) {
            topLayout.setVisibility(View.VISIBLE);
            titleLayout.setBackgroud(android.R.color.transparent);
        } else if (y < 0) {
            if (-y > 100) {
                topLayout.setVisibility(View.GONE);
                titleLayout.setBackgroud(R.color.store_color);
            }
        }
        // Returning false leaves the fling unconsumed, so it has no effect on other handling.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first and then to normal dispatch, so child views and
        // the pager still get all touches; the detector's result is ignored.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
