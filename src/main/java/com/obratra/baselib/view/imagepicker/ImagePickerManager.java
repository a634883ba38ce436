/*
 * Holds one process-wide list of selected images so different screens can share it. getInstance
 * lazily creates the single instance with double-checked locking, and the list stays null until
 * setSelectedItems stores one.
 */
package com.obratra.baselib.view.imagepicker;

import java.util.ArrayList;

import com.obratra.baselib.view.imagepicker.bean.ImageItem;

public class ImagePickerManager {

    private static ImagePickerManager instance = null;

    //所有已选中的图片
    private ArrayList<ImageItem> selectedItems = null;

    public static ImagePickerManager getInstance() {
        if (instance == null) {
            synchronized (ImagePickerManager.class) {
                if (instance == null) {
                    instance = new ImagePickerManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<ImageItem> getSelectedItems() {
        // Returns the stored list itself, so changes a caller makes are seen by every other user.
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<ImageItem> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
