// Stand-in for the Umeng Social SDK 4.x: WeChat sign-in, the signed-in user's info, sign-out and
// share, with nothing leaving the machine. The WeChat identity is the one the system properties
// "wechat.openid" and "wechat.nickname" give: sign-in completes with that openid (and a fresh
// access token) and reports cancel when none is set. A share is reported done, and the content
// it carried is kept in the order posted (getPostedShares), as WeChat would have received it.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private WeiXinShareContent shareMedia;
    private final List<WeiXinShareContent> postedShares = new ArrayList<>();

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        String openId = System.getProperty("wechat.openid");
        if (openId == null) {
            listener.onCancel(platform);
            return;
        }
        Bundle value = new Bundle();
        value.putString("uid", openId);
        value.putString("openid", openId);
        value.putString("access_token", UUID.randomUUID().toString());
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = new HashMap<>();
        info.put("openid", System.getProperty("wechat.openid"));
        info.put("nickname", System.getProperty("wechat.nickname"));
        listener.onComplete(200, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, new SocializeEntity());
    }

    public void setShareMedia(WeiXinShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public List<WeiXinShareContent> getPostedShares() {
        return postedShares;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        postedShares.add(shareMedia);
        listener.onComplete(platform, 200, new SocializeEntity());
    }
}
