/*
 * Wallet dashboard that shows the balance, frozen and withdrawable amounts, hosts two chart pages
 * in a ViewPager and leads to the withdraw, recharge and settings screens. Wallet stats are
 * fetched again on every onResume. They are redrawn only when the reply differs from the cached
 * walletData, and that cache also decides whether the withdraw actions respond. The withdraw tile
 * first fetches the bank cards: if there are any it goes to withdrawal, and otherwise it goes to
 * card binding. onEvent takes WalletScrollEvent from the chart pages and updates the tip text, the
 * amount and two indicator dots.
 */
package com.jalnetia.app.moudle.wallet;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.model.wallet.WalletScrollEvent;
import com.jalnetia.app.moudle.order.OrderPagerAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView balanceTv;
    private RelativeLayout withdrawLayout;
    private RelativeLayout rechargeLayout;
    private QTitleLayout titleLayout;
    private LinearLayout withdrawingLayout;
    private TextView withdrawableTv;
    private TextView withdrawingTv;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private TextView chartTipTv;
    private TextView amountTv;
    private CircleView circleView1;
    private CircleView circleView2;

    /**
     * Last stats shown. It stays null until the first successful load, and while it is null both
     * withdraw tiles ignore taps.
     */
    private WalletData walletData = null;
    /**
     * Fragments handed to OrderPagerAdapter; their order in the list sets the page index.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    @Override
    public void setLayout() {
        setStatusBarColor(R.color.mywallet_color);
        setContentView(R.layout.activity_mywallet_layout);
    }

    @Override
    public void initView() {
        balanceTv = findView(R.id.tv_acount);
        withdrawLayout = findView(R.id.rl_withdraw);
        rechargeLayout = findView(R.id.rl_recharge);
        withdrawingLayout = findView(R.id.ll_withdrawing);
        titleLayout = findView(R.id.headview);
        withdrawableTv = findView(R.id.tv_canwithdraw);
        withdrawingTv = findView(R.id.tv_withdrawing);
        chartTipTv = findView(R.id.tv_chart_tip);
        amountTv = findView(R.id.tv_amount);
        viewPager = findView(R.id.viewpager);
        circleView1 = findView(R.id.circleview1);
        circleView2 = findView(R.id.circleview2);
    }

    @Override
    public void loadData() {
        // Page 0 charts the "BOOKED" tag and page 1 the "CHARGE_OFF" tag.
        tabFragments.add(WalletChartFragment.newInstance("BOOKED"));
        tabFragments.add(WalletChartFragment.newInstance("CHARGE_OFF"));
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both chart pages alive, so swiping does not recreate them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means amounts changed on screens opened from here are shown
        // when the user comes back.
        loadWallet();
    }

    private void loadWallet(){
        PlatformApi.getWalletStats(new JsonResponseHandler<SuperRequest<WalletData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WalletData> response) {
                // Redraws on the first load, or when equals reports new data; an identical reply
                // leaves both the cache and the views untouched.
                if (response != null && response.isOk() && (walletData == null ||(walletData != null && !walletData.equals(response.getData())))){
                    walletData = response.getData();
                    showWallet(response.getData());
                }
            }
        });
    }

    private void showWallet(WalletData data){
        if (data != null){
            balanceTv.setText(CommonUtils.centsToString(data.getBalance()));
            withdrawingTv.setText(CommonUtils.centsToString(data.getFrozenCash()));
            withdrawableTv.setText(CommonUtils.centsToString(data.getWithdrawBalance()));
        }
        // Tile listeners are attached only after a successful load, so recharge too does nothing
        // until stats arrive; later loads just set the same listener again.
        withdrawLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawingLayout.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        titleLayout.setRightText("设置");
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                ActivityNavigator.navigateTo(activity, WalletSettingActivity.class);
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_withdrawing:
                if (walletData != null){
                    // The whole cached WalletData goes to the withdrawing-details screen as its
                    // object argument.
                    ActivityNavigator.navigateWithObjectArg(activity, WithDrawingActivity.class, walletData);
                }
                break;
            case R.id.rl_withdraw:
                if (walletData != null){
                    checkBankCards();
                }
                break;
            case R.id.rl_recharge:
                ActivityNavigator.navigateTo(activity, RechargeActivity.class);
                break;
        }
    }

    /**
     * The cards are fetched on each tap rather than cached, so a card bound moments ago counts.
     * With one or more cards, navigateWithId passes the cached withdrawable balance to
     * WithDrwalsInActivity; otherwise the user is sent to BankCardActivity. A failed or null
     * response does nothing.
     */
    private void checkBankCards(){
        PlatformApi.getBankCards(new JsonResponseHandler<SuperRequest<List<BankCardBean>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<BankCardBean>> response) {
                if (response != null && response.isOks()){
                    if (CommonUtils.hasElements(response.getData())){
                        ActivityNavigator.navigateWithId(activity, walletData.getWithdrawBalance(), WithDrwalsInActivity.class);
                    } else {
                        ActivityNavigator.navigateTo(activity, BankCardActivity.class);
                    }
                }
            }
        });
    }

    // 滚动切换事件处理
    public void onEvent(WalletScrollEvent event){
        // A blank tag skips the text and dot update, but the amount below is set for every event.
        if (CommonUtils.isNotBlankOrNull(event.getTag())) {
            chartTipTv.setText(event.getTag());
            // A tag of "总收入" makes the first dot the darker grey (#808080) and the second the
            // lighter (#bfbfbf); any other tag swaps them.
            if (event.getTag().equals("总收入")){
                circleView1.setColor(Color.parseColor("#808080"));
                circleView2.setColor(Color.parseColor("#bfbfbf"));
            } else {
                circleView1.setColor(Color.parseColor("#bfbfbf"));
                circleView2.setColor(Color.parseColor("#808080"));
            }
        }
        amountTv.setText(CommonUtils.centsToString(event.getAmount()));
    }
}
