/*
 * A lazily created, process-wide singleton that holds the picker's settings and the app's image
 * loader. The grid and preview screens read it through getInstance, not from their intents. A
 * setting takes effect for screens opened after it is set and lasts until changed, because the
 * instance is created once and never replaced. By default, multi mode picks up to 9 images with
 * the camera cell shown.
 */
package com.obratra.baselib.view.imagepicker;

import com.obratra.baselib.view.imagepicker.loader.ImagePickerLoader;
import com.obratra.baselib.view.imagepicker.view.CropImageView;

/**
 * Settings of the image picker, shared by every screen that opens ImageGridActivity. The grid
 * answers RESULT_CODE_ITEMS with the picked images under EXTRA_RESULT_ITEMS; the preview answers
 * RESULT_CODE_BACK with the images left under EXTRA_IMAGE_ITEMS.
 */
public class ImagePicker {

    /**
     * These are result codes passed to setResult, not request codes, so callers compare them with
     * onActivityResult's resultCode.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    private static ImagePicker instance;

    /**
     * Null until the app calls setImageLoader. The grid and preview call it directly, so it must
     * be set before they open.
     */
    private ImagePickerLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean saveRectangle = false;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    /**
     * The focus size is the crop frame handed to CropImageView, which shrinks it to fit the view.
     * The output size is the pixel size of the saved crop.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    /**
     * Being synchronized, the method creates the first instance only once, even when called from
     * several threads.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImagePickerLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImagePickerLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Cropping applies to a single picked image (not in multi mode). */
    public boolean isCrop() {
        // For example, crop true with multiMode true gives false, so the grid toggles selections
        // instead of cropping.
        return crop && !multiMode;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
