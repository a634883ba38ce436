/*
 * Opens the screen that belongs to a home-page icon, choosing it by the icon's numeric menu code.
 * Most codes go straight to an activity through ActivityNavigator. Several codes open a web page
 * built from a URL in the user's system config plus the stored token. Code 3 needs stock status,
 * which is fetched from the server and then kept in a static field for later taps.
 */
package com.jalnetia.app.util;

import android.app.Activity;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.model.order.UnShipedData;
import com.jalnetia.app.moudle.good.OthersStoreActivity;
import com.jalnetia.app.moudle.index.IndexFunctionActivity;
import com.jalnetia.app.moudle.index.ShareSaleActivity;
import com.jalnetia.app.moudle.live.LiveActivity;
import com.jalnetia.app.moudle.order.MyStockActivity;
import com.jalnetia.app.moudle.order.OrderListActivity;
import com.jalnetia.app.moudle.order.ShipmentActivity;
import com.jalnetia.app.moudle.order.StockActivity;
import com.jalnetia.app.moudle.personal.BlendInviteFirendActivity;
import com.jalnetia.app.moudle.personal.MyInviteActivity;
import com.jalnetia.app.moudle.personal.OfflineAuditorActivity;
import com.jalnetia.app.moudle.personal.OfflineInviteActivity;
import com.jalnetia.app.moudle.wallet.BankCardActivity;
import com.jalnetia.app.moudle.wallet.BillActivity;
import com.jalnetia.app.moudle.wallet.MyWalletActivity;
import com.jalnetia.app.moudle.wallet.WithDrawRecordActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;

import java.util.HashMap;
import java.util.Map;

public class IconNavigator {

    /**
     * Set by setStockData or by a successful fetch in loadStockDataAndOpen. While it is null, each
     * code 3 tap sends a new request.
     */
    private static UnShipedData stockData = null;

    public static void setStockData(UnShipedData stockData) {
        IconNavigator.stockData = stockData;
    }


    /**
     * 根据Icon指示的menu
     * 进行跳页
     */
    public static void navigateByIcon(IndexIconBean bean, final Activity activity) {

        // The code comes from IndexIconHelper. Codes 0 to 17 and 100 are handled, and any other
        // code matches no case and opens nothing.
        switch (IndexIconHelper.getMenuCode(bean)) {
            case 0:
                //我的小店
                Map<String,Object> map= new HashMap<String,Object>();
                map.put("type", 1);

                ActivityNavigator.navigateWithMap(activity, map,
                        OthersStoreActivity.class);

                break;
            case 1:
                //进入全部订单页面

                ActivityNavigator.navigateWithType(activity, 2,
                        OrderListActivity.class);

                break;
            // Passes the same type 2 as code 1; the extra false flag is the only difference.
            case 2:
                //进入待发货订单页面
                ActivityNavigator.navigateWithTypeFlag(activity, 2,
                        false,OrderListActivity.class);

                break;

            case 3:
                // With cached status the page opens at once. Otherwise it opens only after the
                // server answers.
                if (stockData == null) {
                    loadStockDataAndOpen(activity);
                } else {
                    openStockPage(stockData, activity);
                }
                break;
            case 4:
                //进入批量发单页面

                ActivityNavigator.navigateWithValue(activity,
                        "LADING_BILL", ShipmentActivity.class);

                break;
            case 5:
                //进入分享卖赚钱页面

                ActivityNavigator.navigateTo(activity, ShareSaleActivity.class);
                break;
            // The token is appended straight after the config URL as token=..., so that URL must
            // already end with ? or &. With no stored token the value is empty.
            case 6:
                //进入跳转我的团队页面

                ActivityNavigator.navigateWithValue(activity,
                        MbbAplication.getInstance().getUser().getSystemConfig().getMyTeamManageUrl() + "token="+
                                PrefsUtil.getString("token", ""),
                        BaseWebview.class);

                break;
            case 7:
                //H5我的团队排行

                ActivityNavigator.navigateWithValue(activity,
                        MbbAplication.getInstance().getUser().getSystemConfig().getMyGroupSortUrl() + "token="+
                                PrefsUtil.getString("token", ""),
                        BaseWebview.class);

                break;
            case 8:
                //邀请好友海报推广
                ActivityNavigator.navigateTo(activity,
                        MyInviteActivity.class);

                break;
            case 9:
                //线下付款审核
                ActivityNavigator.navigateTo(activity, OfflineAuditorActivity.class);
                break;
            case 10:
                // Only users with a non-zero supplier id get a page, and for anyone else the tap
                // does nothing. A supplier whose config allows offline payment gets the offline
                // invite page, and every other supplier gets the poster page.
                if (0!=MbbAplication.getInstance().getUser().getSupplierId()){
                    if (MbbAplication.getInstance().getUser().getSystemConfig() != null
                            && MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()){
                        //可申请线下付款的供应商，跳转到邀请供应商页面
                        ActivityNavigator.navigateTo(activity, OfflineInviteActivity.class);
                    }else {
                        //供应商海报推广
                        ActivityNavigator.navigateTo(activity, BlendInviteFirendActivity.class);

                    }
                }
                break;
            case 11:
                //我的账户
                ActivityNavigator.navigateTo(activity,
                        MyWalletActivity.class);

                break;
            case 12:
                //账户明细
                ActivityNavigator.navigateTo(activity, BillActivity.class);
                break;
            // Same reward URL as code 14, which differs only by type=out instead of type=income.
            case 13:
                //收益记录页面
                ActivityNavigator.navigateWithValue(activity,
                        MbbAplication.getInstance().getUser().getSystemConfig().getMyRewardUrlV2() + "type=income&token="+
                                PrefsUtil.getString("token", ""),
                        BaseWebview.class);

                break;
            case 14:
                //提出记录
                ActivityNavigator.navigateWithValue(activity,
                        MbbAplication.getInstance().getUser().getSystemConfig().getMyRewardUrlV2() + "type=out&token="+
                                PrefsUtil.getString("token", ""),
                        BaseWebview.class);

                break;
            case 15:
                //提现记录
                ActivityNavigator.navigateTo(activity,
                        WithDrawRecordActivity.class);

                break;
            case 16:
                //我的银行卡
                ActivityNavigator.navigateTo(
                        activity, BankCardActivity.class);

                break;
            case 17:
                //跳转livingRoom
                ActivityNavigator.navigateTo(activity, LiveActivity.class);
                break;
            case 100:
                //更多功能
                ActivityNavigator.navigateTo(activity, IndexFunctionActivity.class);
                break;
        }
    }

    /**
     * When neither inventory flag is set, the plain stock page opens. If either flag is set,
     * MyStockActivity opens and receives the data.
     */
    private static void openStockPage(UnShipedData data, Activity activity) {
        if (!data.isHadToDeliverInventory() && !data.isHadUnitedInventory()) {
            ActivityNavigator.navigateTo(activity, StockActivity.class);
        } else {
            ActivityNavigator.navigateWithObject(activity,
                    data, MyStockActivity.class);
        }
    }

    /**
     * The request is asynchronous. On a null or failed response nothing is cached or opened and no
     * message is shown, and the callback holds the activity until the answer arrives.
     */
    private static void loadStockDataAndOpen(final Activity activity) {
        PlatformApi.getUnshippedStatus(new JsonResponseHandler<SuperRequest<UnShipedData>>() {

            @Override
            public void onResult(int errorCode, SuperRequest<UnShipedData> resp) {
                if (resp != null && resp.isOks()) {
                    // Cached before the page opens, so the next code 3 tap skips the request.
                    stockData = resp.getData();
                    openStockPage(resp.getData(), activity);
                }
            }

        });
    }
}
