/*
 * Wraps WeChat features. Login authorisation, user info, removing authorisation and sharing go
 * through the social service from UMServiceFactory under the "com.umeng.login" descriptor, while
 * payment sends a PayReq through the WeChat API held by WXEntryActivity. The service calls report
 * through the listener passed in; payment takes no listener here.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.content.Context;

import com.jalnetia.app.model.pay.WxapppayBean;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 微信授权登录、用户信息、解除授权和分享（友盟），以及微信 App 支付（微信 SDK）
 */
public class WeChatHelper {

    private static UMSocialService getService() {
        // Every call gets the service by the same descriptor, and each one acts on the WeChat
        // platform.
        return UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    public static void authorizeWeChat(Context context, SocializeListeners.UMAuthListener listener) {
        getService().doOauthVerify(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void fetchWeChatInfo(Context context, SocializeListeners.UMDataListener listener) {
        getService().getPlatformInfo(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void cancelWeChatAuth(Context context, SocializeListeners.SocializeClientListener listener) {
        getService().deleteOauth(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void shareToWeChat(Activity activity, String title, String text, String imageUrl, String url,
                                     SocializeListeners.SnsPostListener listener) {
        WeiXinShareContent content = new WeiXinShareContent();
        content.setTitle(title);
        content.setShareContent(text);
        // The link the shared card opens when tapped.
        content.setTargetUrl(url);
        // An invitation has no image.
        if (imageUrl != null) {
            content.setShareImage(new UMImage(activity, imageUrl));
        }
        // The content is set on the service just before postShare sends it through that same
        // service.
        getService().setShareMedia(content);
        getService().postShare(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 用服务器签好的参数唤起微信支付；支付结果由调用方回到页面后向服务器查询
     */
    public static void payWithWeChat(Activity activity, WxapppayBean payInfo) {
        // Each field is copied unchanged from the server's signed answer; the signature covers
        // these values, so none may be altered here.
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepayId();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimeStamp();
        req.packageValue = payInfo.getPackageValue();
        req.sign = payInfo.getSign();
        // sendReq hands the request to WeChat; no payment result comes back from this call.
        WXEntryActivity.getApi().sendReq(req);
    }
}
