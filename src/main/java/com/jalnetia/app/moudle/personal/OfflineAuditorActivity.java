/*
 * Shows offline audit requests in three tabs (pending, approved, rejected), each a list fragment
 * built for the current role, and shows a tip icon when the home badge reports a pending-upper
 * count. Picking a role radio button posts a type-1 RefreshEvent carrying the new role instead of
 * rebuilding the pages. A type-2 RefreshEvent carrying counts rewrites the tab titles. initView
 * has to run before initData and setListeners, because both use the views it looks up.
 */
package com.jalnetia.app.moudle.personal;

import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.BadgeVo;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;

/**
 * 线下审核
 */
public class OfflineAuditorActivity extends BaseActivity {
    private ImageView backButton;
    private RadioGroup radioGroup;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView tipsImage;
    /**
     * Each tab title keeps its count in parentheses; all start at zero until onEvent writes the
     * real counts.
     */
    private String[] tabTitles = new String[]{"待审核(0)", "已通过(0)", "已驳回(0)"};
    private OrderPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Role given to the fragments when they are created and sent in refresh events; "INVITER"
     * until the other radio button sets "UPPER".
     */
    private String userRole = "INVITER";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offlineauditor_layout);
    }

    @Override
    public void initView() {
        tabLayout = findView(R.id.tab_top);
        tipsImage = findView(R.id.im_tips);
        viewPager = findView(R.id.viewpager);
        backButton = findView(R.id.titleLeftView);
        radioGroup = findView(R.id.rdgroup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is reloaded on every resume, so the tip reflects changes made while this
        // screen was in the background.
        loadPendingBadge();
    }

    private void loadPendingBadge() {
        PlatformApi.getHomeBadge(new JsonResponseHandler<SuperRequest<BadgeVo>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<BadgeVo> resultBean) {
                // The icon changes only on a successful response; a failed or null response leaves
                // its previous visibility. A count of 0 hides it, and any count above 0 shows it.
                if (resultBean != null && resultBean.isOks()) {
                    if (resultBean.getData().getPendingUpperNum() > 0) {
                        ViewUtils.show(tipsImage);
                    } else {
                        ViewUtils.hide(tipsImage);
                    }
                }
            }
        });
    }

    @Override
    public void readIntent() {
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // All three pages get the role held at this moment ("INVITER"). Later role changes are
        // only broadcast as RefreshEvent, and the fragments are not recreated.
        fragments.add(OfflineAuditorListFragment.newInstance(userRole, "PENDING"));
        fragments.add(OfflineAuditorListFragment.newInstance(userRole, "APPROVED"));
        fragments.add(OfflineAuditorListFragment.newInstance(userRole, "REJECTED"));
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles); //创建适配器
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // and rebuilds a list.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setListeners() {
        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the two known buttons change the role; any other id is ignored. Type 1
                // marks a role switch, which onEvent below does not act on.
                switch (checkedId) {
                    case R.id.rd_my:
                        userRole = "INVITER";
                        de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(1, userRole));
                        break;
                    case R.id.rd_other:
                        userRole = "UPPER";
                        de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(1, userRole));
                        break;
                }
            }
        });
    }

    /**
     * 监听刷新事件
     */
    public void onEvent(RefreshEvent event) {
        //事件类型
        if (event.getType() == 2) {
            // Counts are written into the array that was handed to the adapter, then
            // notifyDataSetChanged asks it to redraw the titles; events of other types fall
            // through untouched.
            tabTitles[0] = "待审核(" + event.getCounts().getPENDING() + ")";
            tabTitles[1] = "已通过(" + event.getCounts().getAPPROVED() + ")";
            tabTitles[2] = "已驳回(" + event.getCounts().getREJECTED() + ")";
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
