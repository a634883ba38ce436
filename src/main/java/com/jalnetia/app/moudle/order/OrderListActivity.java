/*
 * Shows five order-list tabs over a ViewPager with a scrollable TabLayout. readIntent picks the
 * starting tab and whether the lists show the user's own orders; initViews builds the fragments
 * from that flag, and initData attaches the adapter and selects the starting tab.
 */
package com.jalnetia.app.moudle.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.niubang.app.R;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {


    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private OrderPagerAdapter orderAdapter;
    private TabLayout tabLayout;
    private ImageView titleLeftView;
    private ImageView titleRightView;
    /**
     * Titles pair by index with the fragments added in initViews.
     */
    private String[] tabTitles = {"全部", "待付款", "待发货", "已发货", "已转发"};
    private TextView titleCenterView;
    private int initialType;
    private boolean selfOrders = true;

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_top);
        viewPager = (ViewPager) findView(R.id.viewpager);
        titleLeftView = (ImageView) findView(R.id.titleLeftView);
        titleRightView = (ImageView) findView(R.id.titleRightView);
        titleCenterView = (TextView) findView(R.id.titleCenterView);
        fragments = new ArrayList<>();
        fragments.add(OrderListFragment2.newInstance(0,selfOrders));
        fragments.add(OrderListFragment2.newInstance(1,selfOrders));
        fragments.add(OrderListFragment2.newInstance(2,selfOrders));
        fragments.add(OrderListFragment2.newInstance(3,selfOrders));
        // The fifth tab passes list type 5, not 4, so its tab index and list type differ; for
        // example, a "type" extra of 4 opens the "已转发" tab, which loads type 5.
        fragments.add(OrderListFragment2.newInstance(5,selfOrders));
        // When selfOrders is false the title is replaced with "下级订单"; otherwise the layout's own
        // title stays.
        if (!selfOrders) {
            titleCenterView.setText("下级订单");
        }

    }

    @Override
    public void initData() {

        orderAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(orderAdapter);

        //将TabLayout和ViewPager关联起来更好的处理选中
        tabLayout.setupWithViewPager(viewPager);
        //设置可以滑动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // initialType is a page index, not a list type; ViewPager clamps values outside 0 to 4.
        viewPager.setCurrentItem(initialType);
        // Keeps up to three pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_orderlist_layout);
    }

    @Override
    public void setListeners() {
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(context, SearchOrderActivity.class);
            }
        });
    }

    @Override
    public void readIntent() {
        initialType = getIntent().getIntExtra("type", 0);
        // This flag must be read before initViews creates the fragments; if it is not, they get
        // the default true.
        selfOrders = getIntent().getBooleanExtra("boolean", true);
    }


}
