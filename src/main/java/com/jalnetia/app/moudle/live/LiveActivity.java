/*
 * Hosts four LiveListFragment pages in a ViewPager, with a TabLayout to switch between them. Each
 * page is filtered by a status string given to newInstance. The titles array is parallel to the
 * fragments list, so titles[i] labels fragments[i]. initView must fill the fragments list before
 * initData passes it to the pager adapter.
 */
package com.jalnetia.app.moudle.live;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;

public class LiveActivity extends BaseActivity {
    private QTitleLayout titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private OrderPagerAdapter pagerAdapter;
    /**
     * The order must match the fragments added in initView; a fifth title without a fifth fragment
     * would put the tabs out of step.
     */
    private String[] titles = new String[]{"全部","未开始","进行中","已结束",};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initContentView() {
        setContentView(R.layout.public_vpoftab_layout);
    }

    @Override
    public void initView() {
        titleView = (QTitleLayout)findView(R.id.titleView);
        titleView.setMidText("直播列表");
        tabLayout = (TabLayout)findView(R.id.tab_top);
        viewPager = (ViewPager) findView(R.id.viewpager);
        // The first page passes null as its type, unlike the other three, which pass a status
        // string.
        fragments.add(LiveListFragment.newInstance(null));
        fragments.add(LiveListFragment.newInstance("TBA"));
        fragments.add(LiveListFragment.newInstance("ACTIVE"));
        fragments.add(LiveListFragment.newInstance("CLOSED"));
    }

    @Override
    public void initData() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // This links the tabs to the pager, so selecting a tab and swiping keep each other in
        // step.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initListener() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initIntentData() {

    }
}
