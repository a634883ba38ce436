/*
 * Getter-only update description; versionCode is an int suited to numeric comparison, while
 * versionName, description and downloadUrl are plain strings.
 */
package com.jalnetia.app.model.personal;

/**
 * 版本更新信息: the newest version and where to get it.
 */
public class UpdateInfo {
    private int versionCode;
    private String versionName;
    private String description;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
