/*
 * Builds the offline invite screen from two independent requests. One fills a header with
 * same-level invite progress or shows a fallback image, and the other decides the tabs. initData
 * puts the direct-invite fragment at index 0 of fragments before either request starts. setupTabs
 * then appends one fragment per non-empty rule group, so pages line up with titles whose first
 * entry is "直接邀请". The title bar's right icon opens the invite description screen.
 */
package com.jalnetia.app.moudle.personal;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.BizofBlendBean;
import com.jalnetia.app.model.personal.InviteUpgradeDetail;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineInviteActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Pages in tab order; index 0 is the direct-invite page added in initData, and setupTabs only
     * appends after it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout inviteLayout;
    private ImageView inviteImage;
    private TextView agentLevelText;
    private TextView invitedText;
    private TextView numText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offlineinvite_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.qTitleLayout);
        tabLayout = findView(R.id.tab_top);
        viewPager = findView(R.id.viewpager);
        inviteLayout = findView(R.id.ll_invite);
        inviteImage = findView(R.id.im_invite);
        agentLevelText = findView(R.id.tv_agentlevel);
        numText = findView(R.id.tv_num);
        invitedText = findView(R.id.tv_invited);
    }

    @Override
    public void readIntent() {
    }

    @Override
    public void initData() {
        fragments.add(new OfflineInviteFragment());
        loadInviteUpgrade();
        loadBizBlend();
    }

    private void loadInviteUpgrade() {
        PlatformApi.getInviteUpgradeDetail(new JsonResponseHandler<SuperRequest<InviteUpgradeDetail>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<InviteUpgradeDetail> resultBean) {
                // The header appears only when the response is ok and the same-level invite flag
                // is true; a failure or a false flag shows the image instead.
                if (resultBean != null && resultBean.isOks() && resultBean.getData().getSameLevelInviteOpenFlag()) {
                    ViewUtils.show(inviteLayout);
                    ViewUtils.hide(inviteImage);
                    agentLevelText.setText(resultBean.getData().getSameLevelInvite().getInviteType().getText()
                            + resultBean.getData().getAgentLevelVO().getText());
                    // Example: a target of 10 and 3 completed give "满10名即可升级" and an invited line
                    // in which Html.fromHtml renders the 3 in red through the font tag.
                    numText.setText("满" + resultBean.getData().getSameLevelInvite().getTargetQuantity() + "名即可升级");
                    invitedText.setText(Html.fromHtml("您已成功邀请" + resultBean.getData().getAgentLevelVO().getText()
                            + "<font color = '#ff2a34'>" + resultBean.getData().getSameLevelInvite().getCompletedQuantity() + "</font>名"));
                } else {
                    ViewUtils.show(inviteImage);
                    ViewUtils.hide(inviteLayout);
                }
            }
        });
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                ActivityNavigator.navigateTo(context, InviteDescriptionActivity.class);
            }
        });
    }

    private void loadBizBlend() {
        PlatformApi.getAgentRules(new JsonResponseHandler<SuperRequest<List<BizofBlendBean>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<BizofBlendBean>> resultBean) {
                // Tabs are built only on success; otherwise no adapter is ever set on the pager
                // and only the header shows content.
                if (resultBean != null && resultBean.isOk()) {
                    setupTabs(resultBean.getData());
                }
            }
        });
    }

    /**
     * Pairs titles with fragments. Both lists start with the direct-invite entry, then each group
     * that has items adds one title and one BlendInviteFragment.
     */
    private void setupTabs(List<BizofBlendBean> bizofBlendList) {
        List<String> titleList = new ArrayList<>();
        titleList.add("直接邀请");
        if (CommonUtils.hasElements(bizofBlendList)) {
            // Removing through the iterator drops groups with no items from the received list
            // itself, so the loop below creates fragments only for groups that got titles.
            // Example: groups A, B (empty) and C give the titles 直接邀请, A, C and three pages.
            Iterator<BizofBlendBean> it = bizofBlendList.iterator();
            while (it.hasNext()) {
                BizofBlendBean bizofBlendBean = it.next();
                if (CommonUtils.hasElements(bizofBlendBean.getItems())) {
                    titleList.add(bizofBlendBean.getName());
                } else {
                    it.remove();
                }
            }
            for (int i = 0; i < bizofBlendList.size(); i++) {
                fragments.add(BlendInviteFragment.newInstance(bizofBlendList.get(i), true));
            }
        }
        // More than four pages switch the tabs to scrollable. A single page, when no group has
        // items, hides the tab strip entirely.
        if (fragments.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else if (fragments.size() == 1) {
            ViewUtils.hide(tabLayout);
        }
        tabTitles = titleList.toArray(new String[]{});
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages stay loaded.
        viewPager.setOffscreenPageLimit(0);
    }


}
