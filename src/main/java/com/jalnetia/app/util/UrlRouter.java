package com.jalnetia.app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalnetia.app.moudle.circle.CircleListActivty;
import com.jalnetia.app.moudle.found.FoundListActivity;
import com.jalnetia.app.moudle.good.GoodsActivity;
import com.jalnetia.app.moudle.good.MyStoreActivity;
import com.jalnetia.app.moudle.good.OthersStoreActivity;
import com.jalnetia.app.moudle.order.DeliverydetailActivity;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.moudle.order.OrderListActivity;
import com.jalnetia.app.moudle.wallet.MyWalletActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理webview的url 判断是否需要跳转到相应页面
 *
 */
public class UrlRouter {
    private static final String IP = "http://127.0.0.1";
    /**
     * 根据url跳转的代码   如果需要webView自己本身也跳转则返回false
     *
     * @param url
     * @return true:已经根据url跳转 false：未根据url跳转
     */
    public static boolean handleUrl(final Activity activity, WebView mWebView, final String url) {
        if ( (!TextUtils.isEmpty(url) && (url.contains("127.0.0.1")) )) {
            navigateToUrl(activity, url);
            // true is returned at once; the navigation itself may be posted and run later.
            return true;
        }
        return false;
    }



    /**
     * 跳转到相应页面
     * 使用到的url
     * http://127.0.0.1/webview	跳转到 webview
     * http://127.0.0.1/inviteFriend	邀请好友
     * http://127.0.0.1/goodList	商品列表
     * http://127.0.0.1/tutorList	我的（导购）
     * http://127.0.0.1/studentList	我的（跟单员）
     * http://127.0.0.1/agentList	我的（代理商）
     * http://127.0.0.1/providerList	我的（供应商）
     * http://127.0.0.1/myWallet	我的钱包
     * http://127.0.0.1/myStore	我的小店
     * http://127.0.0.1/otherStore?userId	他人小店
     * http://127.0.0.1/goodsNotificationList	商品消息
     * http://127.0.0.1/orderNotificationList	订单消息
     * http://127.0.0.1/walletNotificationList	钱包消息
     * http://127.0.0.1/goodDetail	商品详情
     * http://127.0.0.1/orderDetail?saleOrderId	订单详情
     * http://127.0.0.1/bussinessCollege	商学院
     * http://127.0.0.1/myOrder	我的订单
     * http://127.0.0.1/myOrder/shipped	我的订单 - 已发货
     * http://127.0.0.1/myOrder/new	我的订单 - 待付款
     * http://127.0.0.1/myOrder/paid	我的订单 - 已发货
     * @param activity
     * @param url
     */
    private static void navigateToUrl(final Activity activity, final String url) {
        // runOnUiThread runs the block at once on the UI thread, or posts it there when called
        // from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isDebugEnabled always returns true, so every routed URL is logged.
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logDebug("即将处理的url:" + url);
                    }
                    // Query parameters are parsed once and shared by the branches that need them,
                    // such as otherStore and orderDetail.
                    Map<String, String> map = UrlParams.parseQueryParams(url);
                    if (url.contains(IP + "/webview")) {
                        // The whole URL is passed on as the String "value" for BaseWebview to
                        // read.
                        ActivityNavigator.navigateWithValue(activity, url, BaseWebview.class);
                    } else if (url.contains(IP + "/inviteFriend")) {
                        CommonUtils.showCallDialog(activity, null);
                    } else if (url.contains(IP + "/goodList")) {
                        ActivityNavigator.navigateTo(activity, GoodsActivity.class);
                    } else if (url.contains(IP + "/tutorList")) {
                        // The four list routes open the same CircleListActivty and differ only in
                        // the "value" sent: "0", "1", "2" or "3".
                        ActivityNavigator.navigateWithValue(activity, "0", CircleListActivty.class);
                    } else if (url.contains(IP + "/studentList")) {
                        ActivityNavigator.navigateWithValue(activity, "1", CircleListActivty.class);
                    } else if (url.contains(IP + "/agentList")) {
                        ActivityNavigator.navigateWithValue(activity, "2", CircleListActivty.class);
                    } else if (url.contains(IP + "/providerList")) {
                        ActivityNavigator.navigateWithValue(activity, "3", CircleListActivty.class);
                    } else if (url.contains(IP + "/myWallet")) {
                        ActivityNavigator.navigateTo(activity, MyWalletActivity.class);
                    } else if (url.contains(IP + "/myStore")) {
                        ActivityNavigator.navigateTo(activity, MyStoreActivity.class);
                    } else if (url.contains(IP + "/otherStore")) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The query key "userId" is passed on as "userid" with type 1; a missing
                        // parameter puts null in the map.
                        params.put("userid", map.get("userId"));
                        params.put("type", 1);
                        ActivityNavigator.navigateWithMap(activity, params, OthersStoreActivity.class);
                    } else if (url.contains(IP + "/goodsNotificationList")) {
                        ActivityNavigator.navigateWithValue(activity, activity.getString(R.string.found_product_ntf), FoundListActivity.class);
                    } else if (url.contains(IP + "/orderNotificationList")) {
                        ActivityNavigator.navigateWithValue(activity, activity.getString(R.string.found_order_ntf), FoundListActivity.class);
                    } else if (url.contains(IP + "/walletNotificationList")) {
                        ActivityNavigator.navigateWithValue(activity, activity.getString(R.string.found_wallet_ntf), FoundListActivity.class);
                    } else if (url.contains(IP + "/goodDetail")) {
                        // 商品详情不做跳转
                    } else if (url.contains(IP + "/orderDetail")) {
                        // saleOrderId must be a number; a missing or non-numeric value throws
                        // NumberFormatException, which the catch below absorbs, so no screen
                        // opens.
                        ActivityNavigator.navigateWithId(activity, Long.valueOf(map.get("saleOrderId")), OrderDetailActivity.class);
                    } else if (url.contains(IP + "/bussinessCollege")) {
                        ActivityNavigator.navigateWithValue(activity, activity.getString(R.string.found_colledge), FoundListActivity.class);
                    } else if (url.contains(IP + "/myOrder")) {
                        // Every sub-path starts with "/myOrder", so the specific suffixes are
                        // tested inside this branch: shipped gives type 3, new 1, paid 2, anything
                        // else 0.
                        if (url.contains(IP + "/myOrder/shipped")) {
                            ActivityNavigator.navigateWithType(activity, 3, OrderListActivity.class);
                        } else if (url.contains(IP + "/myOrder/new")) {
                            ActivityNavigator.navigateWithType(activity, 1, OrderListActivity.class);
                        } else if (url.contains(IP + "/myOrder/paid")) {
                            ActivityNavigator.navigateWithType(activity, 2, OrderListActivity.class);
                        } else {
                            ActivityNavigator.navigateWithType(activity, 0, OrderListActivity.class);
                        }
                    } else if (url.contains(IP + "/inventoryOrderDetail")) {
                        // Same saleOrderId parsing as orderDetail, but it opens the delivery
                        // detail screen.
                        ActivityNavigator.navigateWithId(activity, Long.valueOf(map.get("saleOrderId")), DeliverydetailActivity.class);
                    }
                } catch (Exception e) {
                    // Any exception in routing is only printed, so a URL that handleUrl already
                    // claimed may end with no screen shown.
                    e.printStackTrace();
                }

            }
        });
    }
}
