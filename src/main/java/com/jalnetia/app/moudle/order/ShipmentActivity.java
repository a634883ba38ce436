/*
 * Shows shipment orders in four swipeable tabs and keeps a floating delivery button's icon in step
 * with a badge count from the server. The "value" intent extra read in readIntent is stored in
 * type and passed to every tab's OrderRequestFragment, so readIntent must run before initData.
 * Each onResume calls getHomeBadge and swaps the delivery icon, and the two floating buttons open
 * the storage web page and the delivery screen.
 */
package com.jalnetia.app.moudle.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.BadgeVo;
import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DragFloatActionButton;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;

public class ShipmentActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private DragFloatActionButton deliveryButton;
    private DragFloatActionButton withdrawButton;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String type;
    /**
     * Titles pair by index with the status filters in initData (all, awaiting shipment, shipped,
     * cancelled), so both lists must keep the same length and order.
     */
    private String[] tabTitles = new String[]{"全部", "待发货", "已发货", "已取消"};

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_shipment_layout);
    }

    @Override
    public void bindViews() {
        this.titleLayout = findView(R.id.qTitleLayout);
        this.tabLayout = findView(R.id.tab_top);
        this.viewPager = findView(R.id.viewpager);
        this.deliveryButton = findView(R.id.df_todelivery);
        this.withdrawButton = findView(R.id.df_towithdraw);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume, not only at creation, re-reads the count after the user returns
        // from the delivery or web screens.
        loadBadgeCount();
    }

    @Override
    public void initData() {
        // A null status leaves the first tab unfiltered; type is null if the launching intent
        // carried no "value" extra.
        fragments.add(OrderRequestFragment.newInstance(null, type));
        fragments.add(OrderRequestFragment.newInstance("NON_SHIPPED", type));
        fragments.add(OrderRequestFragment.newInstance("SHIPPED", type));
        fragments.add(OrderRequestFragment.newInstance("CANCELLED", type));

        // The adapter receives the filled fragments list, so all four fragments must be added
        // before this line.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);
    }

    /**
     * Picks the red delivery icon when the badge's unshipped inventory count is above zero, e.g. 3
     * gives red and 0 gives the plain icon; a null or failed response leaves the current icon
     * unchanged.
     */
    private void loadBadgeCount() {
        PlatformApi.getHomeBadge( new JsonResponseHandler<SuperRequest<BadgeVo>>() {
            @Override
            public void onResult(int state, SuperRequest<BadgeVo> data) {
                if (data != null && data.isOks()) {
                    if (data.getData().getUnShippedInventoryNum() > 0) {
                        deliveryButton.setImageResource(R.drawable.icon_todelivery_red);
                    } else {
                        deliveryButton.setImageResource(R.drawable.icon_todelivery);
                    }
                }
            }
        });
    }

    @Override
    public void bindListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.navigateTo(context, ShipmentWebView.class);
            }
        });
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DeliveryActivity with the fixed value DELIVERY_BILL passed through the
                // navigator.
                ActivityNavigator.navigateWithValue(context, "DELIVERY_BILL", DeliveryActivity.class);
            }
        });
    }

    @Override
    public void readIntent() {
        this.type = getIntent().getStringExtra("value");
    }
}
