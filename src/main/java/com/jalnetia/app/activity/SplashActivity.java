/*
 * Shows a guide of four full-screen images with dot indicators, and goes to LoginActivity,
 * finishing itself, when the banner's jump control is tapped.
 */
package com.jalnetia.app.activity;

import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.moudle.banner.GuideBanner;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.banner.anim.DotIndicator;
import com.niubang.app.R;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    private GuideBanner guideBanner;

    @Override
    public void initContentView() {
        setStatusBarColor(android.R.color.transparent);
        setContentView(R.layout.activity_splash_layout);
    }

    @Override
    public void initView() {
        guideBanner = (GuideBanner) findViewById(R.id.sgb);

        // Sets indicator size, gap, corner radius, animation and bar padding, then gives the four
        // images to the banner before startScroll is called.
        guideBanner
                .setIndicatorWidth(6)
                .setIndicatorHeight(6)
                .setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(DotIndicator.class)
                .setBarPadding(0, 20, 0, 20)
                .setSource(getGuideImages())
                .startScroll();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        guideBanner.setOnJumpClickL(new GuideBanner.OnJumpClickListener() {
            @Override
            public void onJumpClick() {
                ActivityNavigator.navigateAndFinish(context, LoginActivity.class);
            }
        });
    }

    @Override
    public void initIntentData() {

    }

    /**
     * Fixes the guide order as page_guide1 through page_guide4; the banner shows them in list
     * order.
     */
    public static ArrayList<Integer> getGuideImages() {

        ArrayList<Integer> images = new ArrayList<Integer>();
        images.add(R.drawable.page_guide1);
        images.add(R.drawable.page_guide2);
        images.add(R.drawable.page_guide3);
        images.add(R.drawable.page_guide4);

        return images;
    }


}
