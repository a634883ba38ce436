/*
 * Hosts a chat group's screen: a ViewPager with a message tab for the group and a goods tab for
 * the group owner, linked to a TabLayout. The title shows the group name, and its right action
 * opens GroupInfoActivity with the same group. The public onEvent methods follow greenrobot
 * EventBus's subscriber naming, so while the activity is registered a rename event updates the
 * title and a group-list refresh event closes the screen. Activity results are forwarded to the
 * message fragment.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.enetbus.EditGroupEventbus;
import com.jalnetia.app.model.enetbus.RefreshGruopListEvent;
import com.jalnetia.app.model.enetbus.StopRecordEvent;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;

public class GroupChatActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles are matched to fragments by index, so their order must follow the fragments list
     * built in initData: messages first, goods second.
     */
    private String[] tabTitles = {"消息", "商品"};
    private OrderPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ChatGroup group;
    private PublicChatFragment messageFragment;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_groupchat_layout);
    }

    @Override
    public void initViews() {
        titleLayout = findView(R.id.head_view);
        tabLayout = findView(R.id.tab_widget);
        viewPager = findView(R.id.viewpager);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        messageFragment = PublicChatFragment.newInstance(group);
        fragments.add(messageFragment);
        // The goods tab is keyed by the group's owner id, not by the group.
        fragments.add(HisStoreGoodsFragment.newInstance(group.getOwnerId()));
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        titleLayout.setMidText(group.getName());
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleLayout.setRightText("群信息");
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                ActivityNavigator.navigateWithObject(context, group, GroupInfoActivity.class);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled fires many times during a single swipe, so StopRecordEvent is
                // posted repeatedly and its handlers must tolerate repeats.
                de.greenrobot.event.EventBus.getDefault().post(new StopRecordEvent());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initExtras() {
        group = (ChatGroup) getIntent().getSerializableExtra("map");
    }

    public void onEvent(EditGroupEventbus eventbus) {
        // Only the title is updated. The group field still holds the old name, which is what
        // GroupInfoActivity receives.
        titleLayout.setMidText(eventbus.getName());
    }

    public void onEvent(RefreshGruopListEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on explicitly to the message fragment. This requires initData to have
        // created messageFragment before any result arrives.
        messageFragment.onActivityResult(requestCode, resultCode, data);
    }
}
