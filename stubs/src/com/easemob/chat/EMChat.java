// Stand-in for the Easemob chat SDK 2.x: the SDK's entry point. init keeps the application
// context the in-process chat service broadcasts its new messages with.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
