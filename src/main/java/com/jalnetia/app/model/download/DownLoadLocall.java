/*
 * Immutable end-of-download result that pairs the local File with a success flag. Both values are
 * fixed in the constructor.
 */
package com.jalnetia.app.model.download;

import java.io.File;

/**
 * 文件下载结束
 */
public class DownLoadLocall {
    private File file;
    private boolean success;

    public DownLoadLocall(File file, boolean success) {
        this.file = file;
        this.success = success;
    }

    public File getFile() {
        return file;
    }

    public boolean isSuccess() {
        return success;
    }
}
