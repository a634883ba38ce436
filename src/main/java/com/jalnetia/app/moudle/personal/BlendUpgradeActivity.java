/*
 * Shows agent upgrade rules as a tabbed pager, one BlendUpgradeFragment per rule group that has
 * items. initData requests the direct agent rules and, on success, loadBlendTabs filters out empty
 * groups, builds the fragments and matching titles, and attaches them through an
 * OrderPagerAdapter. The tab strip scrolls when there are more than 4 pages and is hidden when
 * there is only one. The left title icon closes the screen.
 */
package com.jalnetia.app.moudle.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.BizofBlendBean;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlendUpgradeActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Appended to only by loadBlendTabs; its order must match titles, because the adapter pairs
     * them by index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderPagerAdapter adapter;
    private String[] titles;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_blendupgrade_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.head_view);
        tabLayout = findView(R.id.tab_top);
        viewPager = findView(R.id.viewpager);
    }

    @Override
    public void initData() {

        // On a null or failed reply nothing is done, so the pager never receives an adapter.
        PlatformApi.getDirectAgentRules(new JsonResponseHandler<SuperRequest<List<BizofBlendBean>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<BizofBlendBean>> response) {
                if (response != null && response.isOk()) {
                     loadBlendTabs(response.getData());
                }
            }
        });
    }


    /**
     * Removes groups with no items from the passed list in place, so the surviving groups and
     * their names stay in the same order.
     */
    private void loadBlendTabs(List<BizofBlendBean> list) {
        if (CommonUtils.hasElements(list)) {
            List<String> stringList = new ArrayList<String>();
            // drop groups without items so tabs and fragments stay aligned
            for (Iterator<BizofBlendBean> iterator = list.iterator(); iterator.hasNext(); ) {
                BizofBlendBean blendBean = iterator.next();
                if (CommonUtils.hasElements(blendBean.getItems())) {
                    stringList.add(blendBean.getName());
                } else {
                    iterator.remove();
                }
            }

            // After filtering, each remaining group gets exactly one fragment, at the same index
            // as its title in stringList.
            for (int i = 0; i < list.size(); i++) {
                fragments.add(BlendUpgradeFragment.newInstance(list.get(i)));
            }
            // For example, 5 groups switch to scrollable tabs, a single group hides the strip, and
            // 2 to 4 keep the default mode.
            if (fragments.size() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else if (fragments.size() == 1) {
                ViewUtils.hide(tabLayout);
            }
            titles = stringList.toArray(new String[0]);
            adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            // Called after setAdapter so the tabs are generated from the attached adapter.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(0);
        }

    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * This screen reads no intent extras.
     */
    @Override
    public void readExtras() {

    }
}
