/*
 * Adapts the image picker's loader interface to the app's image loader, sending remote URLs
 * through unchanged and local paths as file URIs. Both cases use the same default placeholder, and
 * the requested width and height are not passed on.
 */
package com.jalnetia.app.moudle.picker;

import android.app.Activity;
import android.widget.ImageView;

import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.imagepicker.loader.ImagePickerLoader;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PickerImageLoader implements ImagePickerLoader {
    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int w, int h) {
        // The prefix check matches both http and https URLs; anything else is treated as a local
        // file path.
        if (url.startsWith("http")){
            ImageLoader.getInstance().displayImage(url, imageView, CommonUtils.createImageOptions(R.mipmap.default_image));
        }else{
            // local path, loaded through a file uri
            ImageLoader.getInstance().displayImage("file:///"+url, imageView, CommonUtils.createImageOptions(R.mipmap.default_image));
        }
    }
}
