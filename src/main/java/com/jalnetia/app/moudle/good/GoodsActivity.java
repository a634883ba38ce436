/*
 * Shows products in scrollable tabs, one per category fetched from the server, plus a leading "全部"
 * tab. The pager adapter is created in findViews before any category is known, while titles and
 * fragments are still null. setupTabs fills it later, once loadCategories gets a successful reply.
 * The right title icon opens search for users with agent access and the invite code screen for
 * everyone else.
 */
package com.jalnetia.app.moudle.good;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetia.app.activity.InviteCodeActivity;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.jalnetia.app.model.good.CategoryResponse;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class GoodsActivity extends BaseActivity {

    QTitleLayout titleLayout;

    TabLayout tabLayout;

    ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter;
    private String[] titles ;
    private ArrayList<Fragment> fragments ;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_goods_layout);
    }

    @Override
    public void findViews() {
        titleLayout = (QTitleLayout) findView(R.id.header_title);
        tabLayout = (TabLayout) findView(R.id.tab_top);
        viewPager = (ViewPager) findView(R.id.viewpager);


        // titles and fragments are still null at this point; updateFragments in setupTabs supplies
        // the real lists.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void initData() {
        loadCategories();
    }

    private void loadCategories() {
        PlatformApi.getCategories(new JsonResponseHandler<CategoryResponse>() {
            @Override
            public void onResult(int code, CategoryResponse response) {
                // On a null or failed reply nothing changes, and the pager keeps the state it was
                // built with.
                if (response != null && response.isOks()) {
                    // The extra tab is inserted into the reply's own list, so titles and the
                    // fragments built from that list line up index by index: categories A and B
                    // give three tabs, 全部, A and B.
                    response.getData().add(0, "全部");
                    List<String> tabs = response.getData();
                    titles = tabs.toArray(new String[tabs.size()]);
                    setupTabs(response.getData());
                }

            }

        });
    }

    private void setupTabs(List<String> categories) {
        fragments = new ArrayList<>();
        // Each category name, including the leading one, gets its own CategoryGoodsFragment.
        for (String category : categories) {
            fragments.add(CategoryGoodsFragment.newInstance(category));
        }
        pagerAdapter.updateFragments(fragments, titles);
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });



        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (MbbAplication.getInstance().getUser().isEnableAgent()) {
                    ActivityNavigator.navigateTo(context, GoodSearchActivity.class);
                } else {
                    ActivityNavigator.navigateTo(context, InviteCodeActivity.class);
                }
            }
        });

    }

    @Override
    public void readExtras() {

    }


    /**
     * Closes this screen when a RegisterFinishEvent arrives.
     */
    public void onEvent(RegisterFinishEvent messageEvent) {
        finish();
    }
}
