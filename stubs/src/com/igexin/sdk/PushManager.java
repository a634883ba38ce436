// Stand-in for the Getui push SDK: no push server here. initialize gives this device a client id
// and hands it to the app the way the SDK does, a broadcast of ACTION with the extras
// action = 10002 and clientid; no payload (action 10001) ever arrives. setTag has no server to
// send the tags to and answers 0, the SDK's success code.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final String ACTION = "com.igexin.sdk.action";
    private static final PushManager instance = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }
}
