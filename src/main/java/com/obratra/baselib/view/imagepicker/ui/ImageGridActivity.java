/*
 * Reads the media store's images into images, shows them through GridAdapter in cells a third of
 * the screen wide, and collects taps into selected. Grid taps go to onPicked, which toggles a
 * selection in multi mode, opens the crop view, or returns the image at once. The title's right
 * button either finishes a crop or returns the selection, and camera results come back through
 * onActivityResult onto the same paths. Every exit that hands images back goes through
 * returnItems. initData needs initView to have run first, because it fills the title and grid
 * found there.
 */
package com.obratra.baselib.view.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obratra.baselib.R;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.obratra.baselib.view.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first, from the media store; with showCamera the first cell
 * takes a photo. In multi mode taps select up to the limit and "完成" hands them back; in single
 * mode a tap hands the image back, through a crop frame when crop is on. The result is
 * ImagePicker.RESULT_CODE_ITEMS with the images under ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1001;

    private ImagePicker picker;
    private QTitleLayout titleLayout;
    private GridView gridView;
    private CropImageView cropView;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Holds the picked items in tap order. contains and remove rely on ImageItem equality by path.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    /**
     * Non-null while the crop view is showing, and it switches the right title button from
     * returning the selection to finishing the crop.
     */
    private ImageItem cropping;
    private BaseAdapter adapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.imagepicker_grid_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.title);
        gridView = findView(R.id.gridview);
        cropView = findView(R.id.iv_crop);
    }

    @Override
    public void initData() {
        picker = ImagePicker.getInstance();
        titleLayout.setMidText(getString(R.string.imagepicker_title));
        loadImages();
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        updateDoneText();
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // While cropping, the button saves the crop. Otherwise it returns the selection,
                // and it does nothing when none is selected.
                if (cropping != null) {
                    finishCrop();
                } else if (!selected.isEmpty()) {
                    returnItems(selected);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell in front, grid positions run one ahead of images: position
                // 3 is images.get(2).
                if (picker.isShowCamera() && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    onPicked(images.get(position - (picker.isShowCamera() ? 1 : 0)));
                }
            }
        });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        // Sorted by DATE_ADDED descending, so the newest image comes first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows only the camera cell, if
        // any.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            // The column indexes follow the order of projection above, so changing one needs the
            // other changed too.
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            item.size = cursor.getLong(2);
            item.width = cursor.getInt(3);
            item.height = cursor.getInt(4);
            item.mimeType = cursor.getString(5);
            item.addTime = cursor.getLong(6);
            // Rows with a null path or a missing file are skipped, so every listed item points at
            // an existing file.
            if (item.path != null && new File(item.path).exists()) {
                images.add(item);
            }
        }
        cursor.close();
    }

    private void onPicked(ImageItem item) {
        if (picker.isMultiMode()) {
            // A second tap on a selected image deselects it. At the limit, a new tap only shows a
            // toast: with limit 9, the tenth image is refused.
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selected.size() < picker.getSelectLimit()) {
                selected.add(item);
            } else {
                Toast.makeText(this, getString(R.string.imagepicker_limit, picker.getSelectLimit()), Toast.LENGTH_SHORT).show();
            }
            // Redraws all cells, so each cell's selection frame follows selected.
            adapter.notifyDataSetChanged();
            updateDoneText();
        } else if (picker.isCrop()) {
            startCrop(item);
        } else {
            // Single mode returns a one-item list.
            selected.clear();
            selected.add(item);
            returnItems(selected);
        }
    }

    private void updateDoneText() {
        if (picker.isMultiMode()) {
            titleLayout.setRightText(getString(R.string.imagepicker_done_count, selected.size(), picker.getSelectLimit()));
        } else {
            titleLayout.hideRightText();
        }
    }

    private void startCrop(ImageItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        // Samples down so the longest side comes near the screen height: 4000 px against a 1920 px
        // screen gives 4000/1920 = 2, about 2000 px. The Math.max guards keep the sample at 1 or
        // more and avoid dividing by zero.
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = Math.max(1, longest / Math.max(1, DensityUtil.getScreenHeight(this)));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
        // An unreadable file leaves the grid showing, and cropping stays null.
        if (bitmap == null) {
            return;
        }
        cropping = item;
        // The crop settings are read from the picker each time, so changes made before the screen
        // opens apply.
        cropView.setFocusStyle(picker.getStyle());
        cropView.setFocusWidth(picker.getFocusWidth());
        cropView.setFocusHeight(picker.getFocusHeight());
        cropView.setImageBitmap(bitmap);
        ViewUtils.hide(gridView);
        ViewUtils.show(cropView);
        titleLayout.setRightText(getString(R.string.imagepicker_done));
    }

    private void finishCrop() {
        Bitmap cropped = cropView.getCropBitmap(picker.getOutPutX(), picker.getOutPutY(), picker.isSaveRectangle());
        // With no bitmap shown, or a frame outside the image, the result is null and the crop view
        // stays open.
        if (cropped == null) {
            return;
        }
        // A time-stamped name in the app cache gives each crop its own file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        if (saveBitmap(cropped, file)) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.width = cropped.getWidth();
            item.height = cropped.getHeight();
            // Read after saving, so this is the length of the written PNG.
            item.size = file.length();
            item.mimeType = "image/png";
            // In seconds, matching the media store's DATE_ADDED values that loadImages keeps.
            item.addTime = System.currentTimeMillis() / 1000;
            selected.clear();
            selected.add(item);
            returnItems(selected);
        }
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, and a write error also returns false.
            // Try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        // A copy goes into the intent, so the extra does not share the live selected list.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * The camera hands back its picture as a bitmap; it is saved to a file and picked like a
     * stored image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled captures and results without extras.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // With no output file in the intent, the camera hands back only a small bitmap under
        // "data", so that bitmap is what gets saved.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".png");
        if (photo != null && saveBitmap(photo, file)) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.width = photo.getWidth();
            item.height = photo.getHeight();
            // size and addTime stay 0 for camera items.
            item.mimeType = "image/png";
            if (picker.isMultiMode()) {
                // Multi mode adds the photo and returns at once rather than going back to the
                // grid. At the limit, the photo is dropped with a toast.
                if (selected.size() < picker.getSelectLimit()) {
                    selected.add(item);
                    returnItems(selected);
                } else {
                    Toast.makeText(this, getString(R.string.imagepicker_limit, picker.getSelectLimit()), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Single mode takes the same path as a grid tap, including the crop view when crop
                // is on.
                onPicked(item);
            }
        }
    }

    private class GridAdapter extends BaseAdapter {

        /**
         * Computed once per adapter as a third of the screen width, for square cells.
         */
        private final int cellSize = DensityUtil.getScreenWidth(ImageGridActivity.this) / 3;

        @Override
        public int getCount() {
            // When the camera is shown, one extra cell goes in front.
            return images.size() + (picker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (picker.isShowCamera() && position == 0) {
                // The camera cell is built new each time, so convertView reuse below must check
                // for an ImageView.
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                camera.setGravity(Gravity.CENTER);
                camera.setText(R.string.imagepicker_camera);
                camera.setBackgroundColor(getResources().getColor(R.color.text_color_gray_2));
                return camera;
            }
            // Only ImageViews are reused, since a recycled camera TextView cannot show a
            // thumbnail.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = images.get(position - (picker.isShowCamera() ? 1 : 0));
            boolean checked = selected.contains(item);
            // Selected cells get 4 dp of padding over an app-colour background, which shows as a
            // frame around the image.
            int frame = checked ? DensityUtil.dip2px(ImageGridActivity.this, 4) : 0;
            imageView.setPadding(frame, frame, frame, frame);
            imageView.setBackgroundColor(checked ? getResources().getColor(R.color.app_color) : 0);
            // Each thumbnail is requested at cell size.
            picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, imageView, cellSize, cellSize);
            return imageView;
        }
    }
}
