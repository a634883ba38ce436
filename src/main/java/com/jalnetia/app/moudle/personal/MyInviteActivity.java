/*
 * Screen listing invited users in two tabbed pages, activated and not activated, each an
 * InviteListFragment. initViews builds the fragments and an agent-level popup, initData attaches
 * the pager and fetches per-level totals, and initListeners wires the title, popup and page
 * changes. The adapter and popup must therefore exist before initListeners runs. Picking a level
 * retitles the screen and broadcasts a LoadDataEvent with the level code. Counts come back as
 * ChangeDataEvents through onEvent and are written into labels that a posted task inserts into
 * each tab's own view by reflection.
 */
package com.jalnetia.app.moudle.personal;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.ChangeDataEvent;
import com.jalnetia.app.model.personal.InviteUserStatus;
import com.jalnetia.app.model.personal.LoadDataEvent;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.niubang.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MyInviteActivity extends BaseActivity {
    private ImageView backImage, searchImage;
    private TabLayout tabLayout;
    /**
     * Index 0 is the activated page and index 1 the inactive page, matching the order of
     * statusTitles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private OrderPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Popup rows: the synthetic all-levels entry first, then the server's per-level stats, so a
     * row's position is also the index passed to selectItem.
     */
    private List<InviteUserStatus.AgentLevelStatsBean> levelStats = new ArrayList<>();
    private TextView titleText, activatedCountText, inactiveCountText;
    private View driverView,popupView;
    private PopupWindow popupWindow;
    private AgentLevelAdapter2 popupAdapter;
    private ListView popupList;
    private String[] statusTitles = new String[]{"激活", "未激活"};
    /**
     * Synthetic all-levels entry with code 0; its count is filled from the server total once stats
     * arrive.
     */
    private InviteUserStatus.AgentLevelStatsBean allStats=new InviteUserStatus.AgentLevelStatsBean();

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_myinvite_layout);
    }

    @Override
    public void initViews() {
        backImage = (ImageView) this.findView(R.id.im_left);
        searchImage = (ImageView) this.findView(R.id.im_search);
        titleText = (TextView) findView(R.id.tv_mid);
        tabLayout = (TabLayout) this.findView(R.id.tab_top);
        viewPager = (ViewPager) this.findView(R.id.viewpager);
        driverView = (View) this.findView(R.id.view_driver);
        fragments.add(InviteListFragment.newInstance(0));
        fragments.add(InviteListFragment.newInstance(1));
        // The popup spans the screen width and is dimmed by a translucent black background; being
        // focusable, it takes input while shown.
        popupView=getLayoutInflater().inflate(R.layout.popuwindow_list,null);
        popupList=(ListView)popupView.findViewById(R.id.popu_list);
        popupAdapter=new AgentLevelAdapter2(context,levelStats,R.layout.item_popu);
        popupList.setAdapter(popupAdapter);
        popupWindow=new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x99000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Deferred so the tabs created by setupWithViewPager exist. Each tab's "view" field is
        // read by reflection to append a count label. If that field is absent, the exception is
        // caught and the tab just has no count.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    Field field = null;
                    try {
                        field = tab.getClass().getDeclaredField("view");
                        field.setAccessible(true);
                        LinearLayout view = (LinearLayout) field.get(tab);
                        view.setOrientation(LinearLayout.HORIZONTAL);
                        // Tab 0 gets the activated-count label and every other tab the inactive
                        // one; with the two titles here that is one label per tab.
                        if(i==0){
                            activatedCountText=new TextView(context);
                            activatedCountText.setTextSize(11);
                            // The tab index doubles as the view id so the page-change handler can
                            // find this label again with findViewById(i).
                            activatedCountText.setId(i);
                            view.addView(activatedCountText);
                                // The initial colour follows selection so the label matches its
                                // tab title from the start.
                                if(tab.isSelected()){
                                    activatedCountText.setTextColor(getResources().getColor(R.color.app_color));
                                }else{
                                    activatedCountText.setTextColor(getResources().getColor(R.color.text_color_black));
                                }
                        }else{
                            inactiveCountText=new TextView(context);
                            inactiveCountText.setTextSize(11);
                            inactiveCountText.setId(i);
                            view.addView(inactiveCountText);
                            if(tab.isSelected()){
                                inactiveCountText.setTextColor(getResources().getColor(R.color.app_color));
                            }else{
                                inactiveCountText.setTextColor(getResources().getColor(R.color.text_color_black));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    public void initData() {
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, statusTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages a limit of 2 keeps both fragments alive, so neither list is rebuilt
        // when switching tabs.
        viewPager.setOffscreenPageLimit(2);

        PlatformApi.getInvitedUserStats(new JsonResponseHandler<SuperRequest<InviteUserStatus>>() {
            @Override
            public void onResult(int code, SuperRequest<InviteUserStatus> result) {
                if (result != null && result.isOk()) {
                    // Prepends the all-levels entry carrying the server total, for example 12,
                    // ahead of the server's levels, and selects it so the screen starts on that
                    // entry.
                    allStats.setAgentLevel(new Common(0,null,"全部"));
                    allStats.setTeamSize(result.getData().getTotalNum());
                    levelStats.add(allStats);
                    levelStats.addAll(result.getData().getAgentLevelStats());
                    selectLevel(0,allStats);
                    popupAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the level as label(count), so a level with 5 users reads "label(5)". It then posts the
     * level code as a string in a LoadDataEvent and highlights the matching popup row. The
     * parameter shadows the list field of the same name.
     */
    private void selectLevel(int position,InviteUserStatus.AgentLevelStatsBean levelStats) {
        titleText.setText(levelStats.getAgentLevel().getText()+"("+levelStats.getTeamSize()+")");
        EventBus.getDefault().post(new LoadDataEvent(levelStats.getAgentLevel().getCode()+""));
        popupAdapter.selectItem(position);
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the popup below the divider view.
                popupWindow.showAsDropDown(driverView);
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(context, MyInviteSearchActivity.class);
            }
        });
        popupAdapter.setItemActionListener(new ItemActionListener<InviteUserStatus.AgentLevelStatsBean>() {
            @Override
            public void onItemClick(InviteUserStatus.AgentLevelStatsBean itemData, int textId, int position) {
                selectLevel(position,itemData);
                popupWindow.dismiss();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Posted so it runs after the current page-change dispatch, by which time each
                // tab's selected state reflects the new page; the labels are then recoloured to
                // match.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            Field field = null;
                            try {
                                field = tab.getClass().getDeclaredField("view");
                                field.setAccessible(true);
                                LinearLayout view = (LinearLayout) field.get(tab);
                                // Relies on the id set when the label was created; a tab without a
                                // label makes this null, and the resulting exception is caught.
                                TextView textView=(TextView)view.findViewById(i);
                                if(tab.isSelected()){
                                    textView.setTextColor(getResources().getColor(R.color.app_color));
                                }else{
                                    textView.setTextColor(getResources().getColor(R.color.text_color_black));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void release() {

    }


    /**
     * EventBus delivers ChangeDataEvent here while this activity is registered. Type 0 sets the
     * activated tab's count and any other type sets the inactive tab's, so type 1 with num 7 shows
     * "7" on the second tab. The labels exist only after the posted tab setup has run.
     */
    public void onEvent(ChangeDataEvent event) {
        if(event.getType()==0){
            activatedCountText.setText(event.getNum()+"");
        }else{
            inactiveCountText.setText(event.getNum()+"");
        }
    }
}
