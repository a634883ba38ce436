/*
 * Hosts the stock tabs in a ViewPager and lets the user pick whose stock they show from a popup
 * list of superiors. initData builds two fixed tabs plus up to two more, chosen by flags of the
 * UnShipedData read from the intent, then fetches the superior list. Each choice is posted as a
 * LoadDataEvent on the default EventBus carrying a user id, or 0 when the list fails or is empty.
 * A ChangeDataEvent delivered to onEvent decides whether the header shows the chosen nickname with
 * its tag icon, which in turn decides whether tapping the header opens the popup.
 */
package com.jalnetia.app.moudle.order;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.good.SuperiorData;
import com.jalnetia.app.model.order.UnShipedData;
import com.jalnetia.app.model.personal.ChangeDataEvent;
import com.jalnetia.app.model.personal.LoadDataEvent;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MyStockActivity extends BaseActivity {

    private RelativeLayout headLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * fragments and tabTitles are filled in step, so the title at each index labels the fragment
     * at the same index.
     */
    private ArrayList<Fragment> fragments;
    private List<String> tabTitles = new ArrayList<>();
    private OrderPagerAdapter pagerAdapter;
    private ImageView backButton, tagImage;
    private TextView titleView, billView;
    private UnShipedData unshipedData;

    private ListView popupList;
    private SuperiorSelectAdapter popupAdapter;
    private View popupView;
    private PopupWindow popup;
    private List<SuperiorData> userList = new ArrayList<>();
    /**
     * Nickname of the last selected user, kept so onEvent can put it in the title later.
     */
    private String nickname;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mystock_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        popupView = getLayoutInflater().inflate(R.layout.popuwindow_list, null);
        popupList = (ListView) popupView.findViewById(R.id.popu_list);
        popupAdapter = new SuperiorSelectAdapter(context, userList, R.layout.item_popu);
        popupList.setAdapter(popupAdapter);

        popup = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Translucent black ARGB background behind the popup list.
        ColorDrawable dw = new ColorDrawable(0x99000000);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);

        tabLayout = (TabLayout) findView(R.id.tab_top);
        headLayout = (RelativeLayout) findView(R.id.rr_head);
        viewPager = (ViewPager) findView(R.id.viewpager);
        backButton = (ImageView) findView(R.id.im_left);
        tagImage = (ImageView) findView(R.id.im_tag);
        titleView = (TextView) findView(R.id.tv_mid);
        billView = (TextView) findView(R.id.tv_bill);
    }

    @Override
    public void initData() {

        fragments = new ArrayList<>();
        fragments.add(new StockFragment());
        fragments.add(StockListFragment2.newInstance("PHYSICAL"));
        tabTitles.add("全部库存");
        tabTitles.add("实物库存");
        // readIntent must have set unshipedData before this runs, since both flags are read from
        // it.
        if (unshipedData.isHadUnitedInventory()) {
            tabTitles.add("虚拟库存");
            fragments.add(StockListFragment.newInstance("UNITED"));
        }
        if (unshipedData.isHadToDeliverInventory()) {
            tabTitles.add("下级库存");
            fragments.add(StockListFragment2.newInstance("TODELIVER"));
        }

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles.toArray(new String[tabTitles.size()]));
        viewPager.setAdapter(pagerAdapter);
        // At most four pages exist, so a limit of 4 keeps every tab's fragment alive while
        // switching.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        PlatformApi.getSuperiorList(new JsonResponseHandler<SuperRequest<List<SuperiorData>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<SuperiorData>> listSuperRequest) {
                // Rows are appended and never cleared, and the first entry is selected without
                // touching the title.
                if (listSuperRequest != null && listSuperRequest.isOks() && CommonUtils.hasElements(listSuperRequest.getData())) {
                    userList.addAll(listSuperRequest.getData());
                    popupAdapter.notifyDataSetChanged();
                    selectUser(0, true);
                } else {
                    // With no usable list, 0 is sent as the user id.
                    EventBus.getDefault().post(new LoadDataEvent(0L));
                }
            }
        });

    }

    private void selectUser(int index, boolean isFirst) {
        // index must fall inside userList; the popup passes a tapped row and the first load passes
        // 0, which the hasElements check makes valid.
        EventBus.getDefault().post(new LoadDataEvent(userList.get(index).getUserId()));
        nickname = userList.get(index).getNickname();
        // On the first pick the title is left for onEvent to set.
        if (!isFirst) {
            titleView.setText(nickname);
        }
        popupAdapter.select(index);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        billView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(context, StcokBillActivity.class);
            }
        });

        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onEvent shows this label whenever it hides the nickname, so the popup opens only
                // while a nickname is displayed, which needs more than one superior.
                if (!titleView.getText().toString().equalsIgnoreCase("我的库存")) {
                    popup.showAsDropDown(headLayout);
                }
            }
        });

        popupAdapter.setItemActionListener(new ItemActionListener<SuperiorData>() {
            @Override
            public void onItemClick(SuperiorData data, int action, int position) {
                // The tapped row's position is the userList index.
                selectUser(position, false);
                popup.dismiss();
            }
        });

    }


    @Override
    public void readIntent() {
        unshipedData = (UnShipedData) getIntent().getSerializableExtra("map");
    }

    public void onEvent(ChangeDataEvent eventData) {
        // Only type 0 with more than one superior shows the nickname; any other type, or zero or
        // one superior, shows the fixed label and hides the tag. For example, with a single
        // superior the header stays a plain label and tapping it opens nothing.
        if (eventData.getType() == 0 && userList.size() > 1) {
            ViewUtils.show(tagImage);
            titleView.setText(nickname);
        } else {
            ViewUtils.hide(tagImage);
            titleView.setText("我的库存");
        }
    }

}
