/*
 * Builds the app's folders under the external storage root, creating each one on every call. The
 * root comes back without a trailing separator and each subfolder with one, so callers can append
 * a file name directly.
 */
package com.jalnetia.app.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录：二维码、截图放在根目录，保存的图片放在 image，下载的附件放在 download
 */
public class StorageUtils {

    private static final String ROOT = "niubang";

    // 根目录，不带结尾的分隔符
    public static String getStorageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT);
        // Creates the folder and any missing parents; an existing folder is left as it is, and a
        // failure is not reported.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // 保存图片的目录，带结尾的分隔符
    public static String getImageDir() {
        return subDir("image");
    }

    public static String getSaveDirectory() {
        // Same folder as getImageDir, under another name.
        return getImageDir();
    }

    public static String getSavePath() {
        return getImageDir();
    }

    // 下载附件的目录，带结尾的分隔符
    public static String getDownloadDir() {
        return subDir("download");
    }

    private static String subDir(String name) {
        File dir = new File(getStorageDir(), name);
        dir.mkdirs();
        // Example: for "image" the returned path ends with "niubang/image/".
        return dir.getAbsolutePath() + File.separator;
    }
}
