/*
 * Shows two tabs of OrderListFragment pages in a ViewPager under a fixed title: 库存商品 for
 * newInstance(1) and 其它商品 for newInstance(0). The fragments are made in initViews and handed to
 * OrderPagerAdapter in initData, so that order of calls matters.
 */
package com.jalnetia.app.moudle.index;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;

public class ShareSaleActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Tab labels line up with the fragments list by position.
     */
    private String[] titles = {"库存商品","其它商品"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.public_vpoftab_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        tabLayout = (TabLayout) findView(R.id.tab_top);
        viewPager = (ViewPager) findView(R.id.viewpager);

        titleLayout.setMidText("分享销售");

        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(0));
    }

    @Override
    public void initData() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void bindListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void release() {

    }

}
