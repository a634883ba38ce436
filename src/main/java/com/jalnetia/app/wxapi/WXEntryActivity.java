/*
 * Serves as the WeChat callback activity, taking all callback handling from the social library's
 * WXCallbackActivity, and lazily builds one shared WeChat API handle for the rest of the app.
 */
package com.jalnetia.app.wxapi;

import android.os.Bundle;

import com.jalnetia.app.app.MbbAplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public static IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates and registers the handle only while the static field is null. Later calls return
     * that same object until something assigns the public field.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MbbAplication.getInstance(), null);
            api.registerApp("YOUR_WX_APP_ID");
        }
        return api;
    }
}
