/*
 * Receives broadcasts from the igexin push SDK and switches on the int "action" extra. Action
 * 10002 delivers the client id: it is stored in prefs and a device bind is sent. The user's tags
 * are then re-registered with PushManager, at most once an hour and only when they differ from the
 * cached tag array. Action 10001 delivers a payload, which is parsed as a PushMessage. A CMD of
 * LOGOUT calls logoutIfExpired, and a NOTI shows a notification whose tap intent depends on the
 * notiType of the nested PushData.
 */
package com.jalnetia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.push.PushData;
import com.jalnetia.app.model.push.PushMessage;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.moudle.personal.OfflineAuditorDetailActivity;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.PrefsUtil;

import java.util.Arrays;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(DebugLog.isDebugEnabled()) DebugLog.logDebug("onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10002:
                // 获取ClientID(CID)
                String clientid = bundle.getString("clientid");
                PrefsUtil.putString("clientId", clientid);
                // bindDevice takes only a handler, and its response is ignored.
                PlatformApi.bindDevice(new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int statusCode, BaseResponse response) {
                    }
                }); // 个推ID上传

                // Any exception during the tag sync is swallowed, so the client id is still logged
                // afterwards.
                try {
                    if (MbbAplication.getInstance().getUser() != null) {
                        long currentTime = System.currentTimeMillis();
                        long tagTime = PrefsUtil.getLong("pushTagTime", 0L);
                        String[] cacheTags = PrefsUtil.getStringArray("tagArray");
                        // A user with null or empty tags is treated as having an empty tag array.
                        String[] tags = new String[0];
                        if (MbbAplication.getInstance().getUser().getTags() != null && MbbAplication.getInstance().getUser().getTags().length > 0) {
                            tags = MbbAplication.getInstance().getUser().getTags();
                        }
                        boolean isEquals = false;
                        // isEquals stays false when the cached array is missing or empty, so an
                        // empty cache never blocks the sync.
                        if (cacheTags != null && cacheTags.length > 0) {
                            isEquals = Arrays.equals(cacheTags, tags);
                        }
                        // The interval is 1*60*60*1000 = 3,600,000 ms. For example, a sync
                        // 1,800,000 ms after the last one is skipped, while one 3,600,000 ms or
                        // more after it proceeds.
                        if (!isEquals && currentTime - tagTime >= 1 * 60 * 60 * 1000){
                            if (tags.length == 0) PrefsUtil.getPrefs().edit().remove("tagArray").commit();
                            PrefsUtil.putStringArray("tagArray", tags);
                            // The tags and time are cached before setTag is called. Later runs
                            // with the same tags therefore skip the call, whatever result it
                            // returns.
                            PrefsUtil.putLong("pushTagTime", currentTime);
                                Tag[] t = new Tag[tags.length];
                                for (int i = 0; i < tags.length; i++) {
                                    Tag tag = new Tag();
                                    tag.setName(tags[i]);
                                    t[i] = tag;
                                }
                                // The last argument is a serial number made from the current time
                                // in milliseconds; the result is only logged.
                                int result = PushManager.getInstance().setTag(MbbAplication.getInstance(), t, System.currentTimeMillis() + "");
                                if (DebugLog.isDebugEnabled()) DebugLog.logDebug("-------result:---------" + result);
                        }
                    }
                } catch (Exception e) {
                }
                if (DebugLog.isDebugEnabled()) DebugLog.logDebug("-------clientId:---------" + clientid);
                break;

            case 10001:
                // 获取透传（payload）数据
                try {
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    //处理系统操作
                    if (DebugLog.isDebugEnabled()) DebugLog.logDebug("系统操作：" + data);
                    PushMessage message = CommonUtils.fromJson(data, PushMessage.class);
                    // Both type checks run, and each one guards against a null parse result.
                    if (message != null && message.getType().equals("CMD")) {
                        if (message.getData().equals("LOGOUT")) {
                            CommonUtils.logoutIfExpired();
                        } else if (message.getData().equals("RELOAD_PROFILE")) {

                        }
                    } if (message != null && message.getType().equals("NOTI")) {
                        //处理推送
                        PushData notificationData = CommonUtils.fromJson(message.getData(), PushData.class);
                        // notiType is compared without regard to case.
                        if (notificationData.getNotiType().equalsIgnoreCase("PAID_ORDER")) {
                            Intent pushIntent = new Intent(context, OrderDetailActivity.class);
                            pushIntent.putExtra("value", notificationData.getValue());
                            // The notification id is the message id plus a random 0 to 99, e.g.
                            // message id 500 gives 500 to 599. It is also put in the intent as
                            // "id".
                            int tag = message.getId()+(int)(Math.random()*100);
                            pushIntent.putExtra("id", tag);
                            CommonUtils.showNotification(context, tag, message.getTitle(), pushIntent);
                        } else if (notificationData.getNotiType().equalsIgnoreCase("OFFLINE_AGENT_REGISTER")) {
                            Intent pushIntent = new Intent(context, OfflineAuditorDetailActivity.class);
                            pushIntent.putExtra("strValue", notificationData.getAuditType());
                            int tag = message.getId()+(int)(Math.random()*100);
                            // The workflow id is passed under "intvalue" and the audit type under
                            // "strValue".
                            pushIntent.putExtra("intvalue", notificationData.getWorkflowId());
                            CommonUtils.showNotification(context, tag, message.getTitle(), pushIntent);
                        } else {
                            int tag = message.getId()+(int)(Math.random()*100);
                            // Other notification types show the title with no tap intent.
                            CommonUtils.showNotification(context, tag, message.getTitle(), null);
                        }
                    } 
                }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

}
