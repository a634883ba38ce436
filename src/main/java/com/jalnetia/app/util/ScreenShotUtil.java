/*
 * Takes a screenshot of an Activity window from the decor view's drawing cache, cropping off the
 * status bar plus caller-given top and bottom margins. The result is written to a single file
 * named "shot.jpg" in the storage directory, replacing the previous shot. saveBitmapToFile returns
 * false when writing fails, and it recycles the bitmap whether or not the write succeeds.
 */
package com.jalnetia.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.obratra.baselib.view.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {
    public static boolean saveBitmapToFile(Context mContext, Bitmap bitmap) {
        // The file name is fixed, so each capture overwrites the last one.
        String path = StorageUtils.getStorageDir() + File.separator + "shot.jpg";
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            if (null != outputStream) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled in the finally block, so callers must not use it after this
            // call.
            ImageFileUtil.recycleBitmap(bitmap);
        }
        return true;
    }

    public static boolean captureScreen(Activity mContext,int top,int bottom) {
        View cv = mContext.getWindow().getDecorView();
        cv.buildDrawingCache();
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is the status bar height.
        int statusBarHeight = rect.top;
        int width = DensityUtil.screenWidth;
        int height = DensityUtil.screenHeight;
        cv.setDrawingCacheEnabled(true);
        // Example: screen height 1920, status bar 60, top 100, bottom 150 gives a crop starting at
        // y = 160 with height 1920 − 60 − 100 − 150 = 1610.
        Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusBarHeight+top,
                width, height - statusBarHeight-top-bottom);
        cv.destroyDrawingCache();
        return saveBitmapToFile(mContext, bitmap);
    }
}
