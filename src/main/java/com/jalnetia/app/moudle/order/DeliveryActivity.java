/*
 * Shows shipment orders in four tabs, each an OrderListFragment built from a status filter and the
 * shipment type read in initIntent. initData creates the fragments in the same order as tabTitles
 * and binds them through OrderPagerAdapter to the ViewPager and TabLayout. findView caches view
 * lookups by id.
 */
package com.jalnetia.app.moudle.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeliveryActivity extends BaseActivity {
    private OrderPagerAdapter pagerAdapter;
    /**
     * The order must match the fragments: all orders with a null status, then NON_SHIPPED, SHIPPED
     * and FORWARDED.
     */
    private final String[] tabTitles=new String[]{ "全部", "待发货", "已发货", "已转发" };
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private HashMap viewCache;

    /**
     * Replaced by the "value" extra, which getStringExtra returns as null when it is absent.
     */
    private String shipmentType="";

    @Override
    public void setLayout(){
        setContentView(R.layout.activity_shipment_layout);
    }

    @Override
    public void initView(){
        ((QTitleLayout)findView(R.id.qTitleLayout)).setMidText("发货单");
        ViewUtils.hide(findView(R.id.df_towithdraw));
        ViewUtils.hide(findView(R.id.df_todelivery));
        }

    @Override
    public void initData(){
        fragments.add(OrderListFragment.Companion.newInstance( null,shipmentType));
        fragments.add(OrderListFragment.Companion.newInstance("NON_SHIPPED",shipmentType));
        fragments.add(OrderListFragment.Companion.newInstance("SHIPPED",shipmentType));
        fragments.add(OrderListFragment.Companion.newInstance("FORWARDED",shipmentType));
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments,this.tabTitles);
        ((ViewPager)findView(R.id.viewpager)).setAdapter(this.pagerAdapter);
        ((TabLayout)findView(R.id.tab_top)).setupWithViewPager((ViewPager)findView(R.id.viewpager));
        ((ViewPager)findView(R.id.viewpager)).setOffscreenPageLimit(0);
        }

    @Override
    public void initListener(){
        ((QTitleLayout)findView(R.id.qTitleLayout)).setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public final void onLeftClick(){
                DeliveryActivity.this.finish();
                }
            });
        }

    @Override
    public void initIntent(){
        this.shipmentType = this.getIntent().getStringExtra("value");
        }

    //按id缓存查找到的view
    public View findView(int id){
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }

        // A null result from findViewById is stored, but it looks the same as a miss, so that id
        // is looked up again on each call.
        View cached = (View)this.viewCache.get(Integer.valueOf(id));
        View view = cached;
        if(cached == null){
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
        }
    }
