/*
 * Runs the home screen: a pull-to-refresh layout holding an article banner, money summary figures
 * and a grid of shortcut icons. The icon list is filled in initViews and given to
 * IndexIconGridAdapter as the same list object, so onEvent refills it with clear, addAll and
 * notifyDataSetChanged. Each onResume requests both the unshipped status and the home data. The
 * home response fills the banner and the figures, and its onFinish ends any running refresh. The
 * layout depends on the user's system config: with offline payment on, the wallet entry is hidden
 * and the sales and commission entries get new layout params.
 */
package com.jalnetia.app.moudle.index;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.model.index.NativeHomeBean;
import com.jalnetia.app.model.index.UpdateIndexBus;
import com.jalnetia.app.model.order.UnShipedData;
import com.jalnetia.app.moudle.banner.AdBanner;
import com.jalnetia.app.moudle.banner.BannerItem;
import com.jalnetia.app.moudle.found.FoundListActivity;
import com.jalnetia.app.moudle.wallet.MyWalletActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.IconNavigator;
import com.jalnetia.app.util.IndexIconHelper;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.QGridView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.banner.BaseBanner;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {
    private PtrClassicFrameLayout refreshLayout;
    private QGridView gridView;
    private TextView totalProfitText;
    private AdBanner banner;
    private IndexIconGridAdapter iconAdapter;
    private TextView balanceText;
    private TextView saleMoneyText;
    private TextView monthCommissionText;
    private LinearLayout walletLayout;
    private LinearLayout salesLayout;
    private LinearLayout commissionLayout;
    private RelativeLayout collegeLayout;
    private TextView totalTipText;
    private TextView achievementTipText;
    private TextView profitTipText;
    private TextView incomeAllText;
    private ImageView tipImage;
    private ImageView messageImage;
    private RelativeLayout emptyLayout;

    /**
     * Shared with iconAdapter and read by position in the grid click handler. It must be changed
     * in place, never reassigned, or the adapter and the click handler would read different lists.
     */
    private List<IndexIconBean> icons=new ArrayList<>();


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_index_layout, null);
    }

    @Override
    public void onResume() {
        // Both requests are asynchronous and independent, so their responses may arrive in either
        // order.
        super.onResume();
        loadUnshippedData();
        loadHomeData();
    }

    @Override
    public void initViews(View v) {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        gridView = (QGridView) findView(R.id.grid_view_home);
        totalProfitText = (TextView) findView(R.id.income_total);
        banner = (AdBanner) findView(R.id.banner);
        balanceText = (TextView) findView(R.id.tv_balance);
        incomeAllText = (TextView) findView(R.id.income_all);
        saleMoneyText = (TextView) findView(R.id.sale_money);
        monthCommissionText = (TextView) findView(R.id.tv_commision_month);
        walletLayout = (LinearLayout) findView(R.id.acountblance_ll);
        salesLayout = (LinearLayout) findView(R.id.salemonth_ll);
        commissionLayout = (LinearLayout) findView(R.id.commission_ll);
        totalTipText = (TextView) findView(R.id.total_tip);
        achievementTipText = (TextView) findView(R.id.achevement_tip);
        profitTipText = (TextView) findView(R.id.profit_tip);
        tipImage = (ImageView) findView(R.id.im_tips);
        collegeLayout= (RelativeLayout) findView(R.id.rr_top);
        messageImage= (ImageView) findView(R.id.im_ifnone);
        emptyLayout= (RelativeLayout) findView(R.id.rl_ifnone);
        // Keeps the pull-to-refresh gesture from starting during horizontal moves.
        refreshLayout.disableWhenHorizontalMove(true);
        gridView.setNeed(true);

        // Filled before the adapter is created so the first bind already has the icons.
        icons.addAll(IndexIconHelper.asIs(IndexIconHelper.getOrderIcons()));
        iconAdapter = new IndexIconGridAdapter(icons, activity);
        // The null check comes first because the system config may be missing. A missing config is
        // handled like offline payment being off.
        if (MbbAplication.getInstance().getUser().getSystemConfig()!=null &&MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()) {
            ViewUtils.hide(walletLayout);
            salesLayout.setLayoutParams(CommonUtils.createProductItemParams(activity,false));
            commissionLayout.setLayoutParams(CommonUtils.createProductItemParams(activity,true));
        } else {
            // These sizes are set only when the wallet entry stays visible beside the sales and
            // commission entries. The offline branch keeps the layout's own text sizes.
            totalTipText.setTextSize(10);
            achievementTipText.setTextSize(10);
            profitTipText.setTextSize(10);

            balanceText.setTextSize(13);
            saleMoneyText.setTextSize(13);
            monthCommissionText.setTextSize(13);
        }
        // Runs after the list is filled so the placeholder matches the first icon set.
        updateEmptyState();
    }

    /**
     * Shows the placeholder only for an empty list. Tapping the placeholder opens
     * IndexFunctionActivity, as set in bindListeners.
     */
    private void updateEmptyState(){
        if(icons.size()==0){
            ViewUtils.show(emptyLayout);
        }else{
            ViewUtils.hide(emptyLayout);
        }
    }
    @Override
    public void setupAdapter() {
        gridView.setAdapter(iconAdapter);
    }

    /**
     * The result is only stored through IconNavigator.setStockData for use by icon navigation. No
     * view here changes, and null or non-OK responses are ignored.
     */
    private void loadUnshippedData(){
        PlatformApi.getUnshippedStatus(new JsonResponseHandler<SuperRequest<UnShipedData>>(){
            @Override
            public void onResult(int statusCode, SuperRequest<UnShipedData> response) {
                if(response!=null && response.isOks()){
                    IconNavigator.setStockData(response.getData());

                }
            }

        });
    }
    @Override
    public void bindListeners() {

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(activity,MyWalletActivity.class);
            }
        });
        salesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithType(activity,0,AchievementofCommisionActivity.class);
            }
        });
        commissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithType(activity,1,AchievementofCommisionActivity.class);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Without a network the refresh ends at once. Otherwise it is ended later in
                // loadHomeData's onFinish.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    refreshLayout.refreshComplete();
                } else {
                    loadHomeData();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match the icons list because the adapter reads that same list.
                IconNavigator.navigateByIcon(icons.get(position),activity);
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(activity,IndexFunctionActivity.class);
            }
        });

        collegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.navigateWithValue(activity,getString(R.string.found_colledge),
                        FoundListActivity.class);
            }
        });
    }

    /**
     * onFinish ends a running pull-to-refresh. Only a non-null response whose isOk is true updates
     * the banner and the figures.
     */
    private void loadHomeData() {
        PlatformApi.getHomeData(new JsonResponseHandler<SuperRequest<NativeHomeBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<NativeHomeBean> response) {
                if (response != null) {
                    // showBanners and showStats read the same data object and update separate
                    // views.
                    if (response.isOk()) {
                        showBanners(response.getData());
                        showStats(response.getData());

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * With at least one article, the banner replaces the placeholder image; otherwise the
     * placeholder is shown and the banner hidden. One BannerItem is built per article, in the same
     * order, so a banner position indexes the article list directly.
     */
    private void showBanners(final NativeHomeBean homeBean) {
        if (CommonUtils.hasElements(homeBean.getSystemMessageArticles())) {
            ViewUtils.hide(messageImage);
            ViewUtils.show(banner);
            // Unselected dots are white at alpha 120 of 255, about half transparent, and the
            // selected dot is fully opaque white.
            banner.setUnselectedIndicatorColor(Color.argb(120, 255, 255, 255));
            banner.setSelectedIndicatorColor(Color.argb(255, 255, 255, 255));
            List<BannerItem> list = new ArrayList<>();
            for (int i = 0; i < homeBean.getSystemMessageArticles().size(); i++) {
                BannerItem item = new BannerItem();
                item.setImgUrl(homeBean.getSystemMessageArticles().get(i).getArticleImage());
                list.add(item);
            }
            // A single article turns off auto-scroll and the indicator, while two or more turn
            // both on.
            if (homeBean.getSystemMessageArticles().size() == 1) {
                banner.setAutoScrollEnable(false);
                banner.setIndicatorShow(false);
            } else {
                banner.setAutoScrollEnable(true);
                banner.setIndicatorShow(true);
            }
            banner.setSource(list);
            banner.startScroll();
            // Articles without a detail URL do nothing on tap. The others open BaseWebview with
            // that URL.
            banner.setOnItemClickL(new BaseBanner.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (CommonUtils.isNotBlankOrNull(homeBean.getSystemMessageArticles().get(position).getArticleDetailURL())) {
                        ActivityNavigator.navigateWithValue(activity, homeBean.getSystemMessageArticles().get(position).getArticleDetailURL(), BaseWebview.class);
                    }
                }
            });

        } else {
            ViewUtils.show(messageImage);
            ViewUtils.hide(banner);
        }
    }

    /**
     * Each figure is formatted with CommonUtils.centsToString, or set to 0.00 when the blank check
     * on its string form reports blank. The month achievement fills two views, saleMoneyText and
     * incomeAllText.
     */
    private void showStats(NativeHomeBean homeBean) {
        if (CommonUtils.isBlankOrNull(String.valueOf(homeBean.getTotalProfit()))) {
            totalProfitText.setText("0.00");
        } else {
            totalProfitText.setText(CommonUtils.centsToString(homeBean.getTotalProfit()));
        }
        if (CommonUtils.isBlankOrNull(String.valueOf(homeBean.getBalance()))) {
            balanceText.setText("0.00");
        } else {
            balanceText.setText(CommonUtils.centsToString(homeBean.getBalance()));
        }
        if (CommonUtils.isBlankOrNull(String.valueOf(homeBean.getMonthAchievement()))) {
            saleMoneyText.setText("0.00");
            incomeAllText.setText("0.00");
        } else {
            saleMoneyText.setText(CommonUtils.centsToString(homeBean.getMonthAchievement()));
            incomeAllText.setText(CommonUtils.centsToString(homeBean.getMonthAchievement()));

        }
        if (CommonUtils.isBlankOrNull(String.valueOf(homeBean.getMonthProfit()))) {
            monthCommissionText.setText("0.00");
        } else {
            monthCommissionText.setText(CommonUtils.centsToString(homeBean.getMonthProfit()));
        }

        // The tip image shows when either the unshipped order count or the unshipped inventory
        // count is non-zero, and hides when both are zero. Without a badge object its visibility
        // is left as it was.
        if (homeBean.getBadgeVo() != null) {
            if (homeBean.getBadgeVo().getUnShippedOrderNum() == 0 && homeBean.getBadgeVo().getUnShippedInventoryNum() == 0) {
                ViewUtils.hide(tipImage);

            } else {
                ViewUtils.show(tipImage);
            }
        }
    }

    /**
     * Refetches only the home data; the unshipped status is not requested here.
     */
    public void reload(){
        loadHomeData();
    }
    /**
     * Rebuilds the icon list in place from IndexIconHelper, then rebinds the grid and updates the
     * placeholder, so both see the new contents.
     */
    public void onEvent(UpdateIndexBus bus){
        icons.clear();
        icons.addAll(IndexIconHelper.asIs(IndexIconHelper.getOrderIcons()));
        iconAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

}
