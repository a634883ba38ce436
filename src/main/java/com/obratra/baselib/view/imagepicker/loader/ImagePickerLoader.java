package com.obratra.baselib.view.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows an image path or URL in an ImageView; the app supplies it to ImagePicker.
 */
public interface ImagePickerLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
