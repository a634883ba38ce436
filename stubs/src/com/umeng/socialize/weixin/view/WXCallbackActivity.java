// Stand-in for the Umeng Social SDK 4.x: the screen the WeChat app calls back into after a
// sign-in or share. No WeChat app runs here to call back, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
