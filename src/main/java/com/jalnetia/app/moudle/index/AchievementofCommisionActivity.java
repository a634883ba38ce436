/*
 * Shows a tabbed pager of SaleOrderFragment pages for the day, the week, the month and all time,
 * opening on the month tab. An integer "type" extra picks the title and is passed to every
 * fragment. findViews reads type, so readExtras must already have run. If it has not, type is
 * still 0, which gives the performance title and type-0 fragments.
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

public class AchievementofCommisionActivity extends BaseActivity {
    private QTitleLayout titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private OrderPagerAdapter adapter;
    private String[] tabTitles = new String[]{"当日","本周","本月","至今"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 0 picks the performance title. Any other value picks the profit title.
     */
    private int type;

    @Override
    public void initLayout() {
        setContentView(R.layout.public_vpoftab_layout);
    }

    @Override
    public void findViews() {
        titleView = (QTitleLayout) findView(R.id.titleView);
        if(type==0){
            titleView.setMidText("我的业绩");
        }else{
            titleView.setMidText("我的利润");
        }

        tabLayout = (TabLayout) findView(R.id.tab_top);
        viewPager = (ViewPager) findView(R.id.viewpager);
        fragments.add(SaleOrderFragment.newInstance("DAY",type));
        fragments.add(SaleOrderFragment.newInstance("WEEK",type));
        fragments.add(SaleOrderFragment.newInstance("MONTH",type));
        // A null period is used for the all-time tab, the last entry in tabTitles.
        fragments.add(SaleOrderFragment.newInstance(null,type));
    }


    @Override
    public void initData() {
        // The tab titles are matched to fragments by index, so both lists must stay in the same
        // order.
        adapter = new OrderPagerAdapter(this.getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Index 2 is the MONTH fragment.
        viewPager.setCurrentItem(2);                //当前选项为 本月
        // ViewPager treats any value below 1 as 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initListeners() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                AchievementofCommisionActivity.this.finish();
            }
        });
    }

    @Override
    public void readExtras() {
        // If the extra is missing, type defaults to 0.
        type=this.getIntent().getIntExtra("type",0);
    }

}
