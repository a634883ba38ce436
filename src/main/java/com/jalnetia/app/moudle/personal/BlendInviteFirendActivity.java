/*
 * Shows a same-level invite progress panel above a tabbed pager of agent-rule groups. initData
 * starts two independent requests. The invite-detail reply either fills the panel or shows a
 * fallback image. The agent-rules reply is filtered and becomes one BlendInviteFragment per
 * non-empty group, paired by index with its title in an OrderPagerAdapter. Both callbacks write
 * into views assigned in findViews, so those fields must be set before any reply arrives.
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

public class BlendInviteFirendActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled only by loadBlendTabs and never cleared here; its order must match titles index for
     * index, because the adapter pairs fragment i with title i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderPagerAdapter adapter;
    /**
     * Tab titles built from the filtered groups, one per fragment in the same order.
     */
    private String[] titles;
    private LinearLayout inviteLayout;
    private ImageView inviteImage;
    private TextView agentLevelText, numText, invitedText;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_blendinvite_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.head_view);
        tabLayout = findView(R.id.tab_top);
        viewPager = findView(R.id.viewpager);
        inviteLayout = findView(R.id.ll_invite);
        inviteImage = findView(R.id.im_invite);
        agentLevelText = findView(R.id.tv_agentlevel);
        numText = findView(R.id.tv_num);
        invitedText = findView(R.id.tv_invited);
    }

    /**
     * Exactly one of inviteLayout and inviteImage ends up visible. The panel is shown only when
     * the reply is non-null, isOks() holds and the same-level invite flag is on; a null reply, a
     * failed reply or the flag being off all fall back to the image.
     */
    private void loadInviteDetail() {
        PlatformApi.getInviteUpgradeDetail(new JsonResponseHandler<SuperRequest<InviteUpgradeDetail>>() {

            @Override
            public void onResult(int statusCode, SuperRequest<InviteUpgradeDetail> response) {
                if (response != null && response.isOks()) {
                    if (response.getData().getSameLevelInviteOpenFlag()) {
                        ViewUtils.show(inviteLayout);
                        ViewUtils.hide(inviteImage);
                        // The label joins the invite type text directly to the agent level text,
                        // with no separator.
                        agentLevelText.setText(response.getData().getSameLevelInvite().getInviteType().getText() + response.getData().getAgentLevelVO().getText());
                        // Builds the target line from the target quantity, for example a target of
                        // 5 gives "满5名即可升级".
                        numText.setText("满" + response.getData().getSameLevelInvite().getTargetQuantity() + "名即可升级");
                        // Html.fromHtml is used so that only the completed count is drawn in
                        // #ff2a34; for example, 3 completed shows the level text, then a red 3,
                        // then "名".
                        invitedText.setText(Html.fromHtml("您已成功邀请" + response.getData().getAgentLevelVO().getText() +
                                "<font color = '#ff2a34'>" +
                                response.getData().getSameLevelInvite().getCompletedQuantity() + "</font>" +
                                "名"));
                    } else {
                        ViewUtils.show(inviteImage);
                        ViewUtils.hide(inviteLayout);
                    }
                } else {
                    ViewUtils.show(inviteImage);
                    ViewUtils.hide(inviteLayout);
                }
            }
        });
    }

    @Override
    public void initData() {
        loadInviteDetail();
        // This request runs independently of loadInviteDetail; on a null or failed reply nothing
        // is done and the pager stays without an adapter.
        PlatformApi.getAgentRules(new JsonResponseHandler<SuperRequest<List<BizofBlendBean>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<BizofBlendBean>> response) {
                if (response != null && response.isOk()) {
                    loadBlendTabs(response.getData());
                }
            }
        });
    }

    /**
     * Mutates the passed list in place, removing groups with no items, and does nothing when the
     * list is empty.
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
            // After filtering, list and stringList have the same size and order, so fragment i
            // gets title i.
            for (int i = 0; i < list.size(); i++) {
                fragments.add(BlendInviteFragment.newInstance(list.get(i)));
            }
            // With more than 4 tabs the strip scrolls, with exactly 1 it is hidden, and with 2 to
            // 4 the default mode is kept; for example, 6 non-empty groups make it scrollable.
            if (fragments.size() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else if (fragments.size() == 1) {
                ViewUtils.hide(tabLayout);
            }
            titles = stringList.toArray(new String[0]);
            adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            // Runs after setAdapter so the tab strip is built from the adapter just attached.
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
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right title icon opens the invite description screen.
                ActivityNavigator.navigateTo(context, InviteDescriptionActivity.class);
            }
        });
    }

    /**
     * This screen takes no intent extras.
     */
    @Override
    public void readExtras() {

    }
}
