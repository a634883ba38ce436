/*
 * Sets up the EMChat messaging SDK and signs the stored user in and out of it. initEaseMob must
 * run first, and it works only in the process whose name matches a fixed package name. login then
 * uses the stored user's cellphone as the chat account, and it sets the chat nickname on success.
 * If login fails, it creates that account on a background thread. Results reach only the debug log
 * and are never passed back to callers.
 */
package com.jalnetia.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.exceptions.EaseMobException;
import com.jalnetia.app.app.MbbAplication;

import java.util.List;

public class ChatLoginManager {
    /**
     * Created lazily by getInstance. The class holds no other state, so every caller shares this
     * one instance.
     */
    private static ChatLoginManager instance = null;

    private ChatLoginManager() {
    }

    public static ChatLoginManager getInstance() {
        if (instance == null) {
            instance = new ChatLoginManager();
        }
        return instance;
    }

    /**
     * Returns false and leaves the SDK untouched when the current process name cannot be found or
     * differs from the fixed name, for example in a secondary process of the same app. Otherwise
     * it initialises EMChat and turns off auto-accepted invitations, notifications, sound,
     * vibration and speaker output.
     */
    public synchronized boolean initEaseMob(Context context) {
        int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid, context);
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.niubang.app")) {
            return false;
        }
        EMChat.getInstance().init(context);
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        chatOptions.setAcceptInvitationAlways(false);
        chatOptions.setNotificationEnable(false);
        chatOptions.setShowNotificationInBackgroud(false);
        chatOptions.setNoticeBySound(false);
        chatOptions.setNoticedByVibrate(false);
        chatOptions.setUseSpeaker(false);
        return true;
    }

    /**
     * Scans the running processes for the given pid and returns that process's name. If the lookup
     * on the matching entry throws, the exception is caught and the scan goes on, so that case
     * ends in null, the same as no match.
     */
    private String getProcessName(int pid, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : apps) {
            try {
                if (process.pid == pid) {
                    ApplicationInfo info = pm.getApplicationInfo(process.processName, PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(info);
                    return process.processName;
                }
            } catch (Exception e) {

            }
        }
        return null;
    }
    /**
     * Starts a new thread on each call and returns at once. A failure only produces a debug
     * message chosen by its error code, and login is not called again afterwards.
     */
    public void registerAccount(final String account){
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMChatManager.getInstance().createAccountOnServer(account, "PASSWORD_PLACEHOLDER");

                } catch (EaseMobException e) {
                    //注册失败
                    int errorCode = e.getErrorCode();
                    // The log texts mark -1001 as a network problem, -1015 as an existing user and
                    // -1021 as lacking permission. Any other code gets a generic failure message.
                    if (errorCode == -1001) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("环信-网络异常，请检查网络");
                        }
                    } else if (errorCode == -1015) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("环信-用户已存在");
                        }
                    } else if (errorCode == -1021) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("环信-注册失败，无权限");
                        }
                    } else {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("环信-注册失败");
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Does nothing when there is no stored user or the cellphone is empty. The login result
     * arrives later through the SDK callback.
     */
    public void login(){
        if (MbbAplication.getInstance().getUser()!=null){
            final String cellphone = MbbAplication.getInstance().getUser().getCellphone();
            final String nickname = MbbAplication.getInstance().getUser().getNickname();
            if (!TextUtils.isEmpty(cellphone)){
                EMChatManager.getInstance().login(cellphone, "PASSWORD_PLACEHOLDER", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The nickname was read before the login call, so a change to the stored
                        // user after that point does not affect what is set here.
                        EMChatManager.getInstance().updateCurrentUserNick(nickname);

                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("登录成功");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("登录失败" + i);
                        }
                        // Any login error, whatever its code, leads to an attempt to register the
                        // cellphone as a new account.
                        registerAccount(cellphone);
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }

        }

    }

    /**
     * Only logs the outcome, so callers are not told whether logout succeeded.
     */
    public void logout(){
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("退出成功");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("退出失败");
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

}
