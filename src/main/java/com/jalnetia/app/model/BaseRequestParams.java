/*
 * Builds the common parameters attached to each request, filling device id, version, optional user
 * id and a device label from the running application when the object is created.
 */
package com.jalnetia.app.model;

import android.os.Build;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.CommonUtils;

/**
 * 请求数据的公共参数
 */
public class BaseRequestParams {

    private String deviceId;
    private String appType;
    private String ver;
    /**
     * Stays 0 when no user is logged in at construction, since the constructor only sets it when a
     * user exists.
     */
    private long uuid;

    /**
     * Creates a fresh object on each call rather than caching one, so each instance reflects the
     * user and device state at that moment.
     */
    public static BaseRequestParams getInstance() {
        return new BaseRequestParams();
    }

    private BaseRequestParams() {
        this.deviceId = CommonUtils.getDeviceId(MbbAplication.getInstance());
        if (MbbAplication.getInstance().getUser() != null) {

            this.setUuid(MbbAplication.getInstance().getUser().getUserId());
        }
        ver = CommonUtils.getVersionName(MbbAplication.getInstance());
        // Spaces become underscores, so a manufacturer "Acme Corp" and model "X 1" give appType
        // "android(Acme_Corp::X_1)".
        String model = android.os.Build.MODEL.replace(" ", "_");
        String manufacturer = Build.MANUFACTURER.replace(" ", "_");
        this.setAppType("android(" + manufacturer+ "::" + model + ")");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }
}
