/*
 * Asks the server for the latest app version and, when its version code is above the installed
 * one, shows a dialog whose update button opens the download URL. A single shared instance holds a
 * prompted flag, so once a dialog has been shown in this process, later checks return without
 * sending a request. With silent false, the user is also told when the app is already current.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.UpdateInfo;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新时提示下载（一次运行只提示一次）
 */
public class UpdateManager {

    private static UpdateManager instance;
    /**
     * Set only when the dialog is shown, so a check that fails or finds nothing newer does not
     * block the next one.
     */
    private boolean prompted = false;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * @param silent 为 true 时已是最新版本不提示
     */
    public void checkUpdate(final Activity activity, final boolean silent) {
        // A check made while an earlier request is still in flight sends its own request, because
        // the flag is set only in the callback.
        if (prompted) {
            return;
        }
        PlatformApi.checkAppVersion(new JsonResponseHandler<SuperRequest<UpdateInfo>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<UpdateInfo> response) {
                // The answer is dropped when it is missing, not ok, or the screen is finishing,
                // since the dialog needs a live window.
                if (response == null || !response.isOks() || activity.isFinishing()) {
                    return;
                }
                final UpdateInfo info = response.getData();
                // Compares numeric version codes: for example, 42 from the server against 41
                // installed shows the dialog, while an equal or lower code does not.
                if (info.getVersionCode() > CommonUtils.getVersionCode(activity)) {
                    prompted = true;
                    new AlertDialog.Builder(activity)
                            .setTitle("发现新版本 " + info.getVersionName())
                            .setMessage(info.getDescription())
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_VIEW with the URL hands the download to whichever app
                                    // handles that link.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                                }
                            })
                            .setNegativeButton("以后再说", null)
                            .show();
                } else if (!silent) {
                    // Reached only for a valid answer that is not newer.
                    CommonUtils.showLoadingToast(activity, "当前已是最新版本");
                }
            }
        });
    }
}
