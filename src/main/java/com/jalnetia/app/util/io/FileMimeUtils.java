package com.jalnetia.app.util.io;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件扩展名得到 MIME 类型，未知的类型得到通配的类型
 */
public class FileMimeUtils {

    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            // Takes the text after the last dot, lowercased, so "a.tar.GZ" looks up "gz".
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return type == null ? "*/*" : type;
    }
}
