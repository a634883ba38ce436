/*
 * Collects a product, a title, a description and up to maxCount images, then creates a product
 * document through PlatformApi. The product arrives in onEvent(SelectGoodEventBus) after the user
 * opens SelectProductActivity. Images come back through onActivityResult from the picker grid
 * (request 100) or the preview-delete screen (request 101) into selectedImages, which
 * ImageGridAdapter displays. submit validates the inputs and uploads the image files on a new
 * thread, and imageHandler then turns the returned URLs into Pictures and calls submitDocument;
 * with no images, submitDocument is called with null. A successful create posts a PublishEvent and
 * finishes the screen.
 */
package com.jalnetia.app.moudle.found;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.model.found.PublishEvent;
import com.jalnetia.app.model.found.SelectGoodEventBus;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
import com.jalnetia.app.moudle.order.ImageGridAdapter;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.obratra.baselib.view.imagepicker.ui.ImageGridActivity;
import com.obratra.baselib.view.imagepicker.ui.ImagePreviewDelActivity;
import com.obratra.baselib.view.imagepicker.view.CropImageView;
import com.niubang.app.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布界面
 */
public class PublishActivity extends BaseActivity implements ImageGridAdapter.ItemClickListener {

    private QTitleLayout titleBar;
    private RecyclerView recyclerView;
    private EditText etDescription;
    private EditText etTitle;
    private LinearLayout productLayout;
    private TextView goodText;
    private ImageView productImage;
    private TextView productNameText;
    private TextView publishButton;
    private RelativeLayout selectLayout;
    private ImageGridAdapter imageGridAdapter;
    /**
     * Image limit given to the adapter and the picker; onItemClick later lowers the picker limit
     * by the number of images already chosen.
     */
    private int maxCount = 9;
    /**
     * Stays null until onEvent delivers a product, and submit refuses to send while it is null.
     */
    private Product selectedProduct = null;
    /**
     * The adapter receives this same list, and onActivityResult adds to it, clears it and refills
     * it in place.
     */
    private ArrayList<ImageItem> selectedImages;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publish_layout);
    }

    @Override
    public void findViews() {
        titleBar = (QTitleLayout) findView(R.id.qTitleLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        etDescription = (EditText) findView(R.id.et_description);
        etTitle = (EditText) findView(R.id.et_title);
        productLayout = (LinearLayout) findView(R.id.ll_product);
        goodText = (TextView) findView(R.id.tv_good);
        productImage = (ImageView) findView(R.id.im_product);
        productNameText = (TextView) findView(R.id.tv_productName);
        publishButton = (TextView) findView(R.id.tv_publish);
        selectLayout = (RelativeLayout) findView(R.id.rl_select);
        // Created before the adapter so that the adapter gets this exact instance.
        selectedImages = new ArrayList<ImageItem>();
        imageGridAdapter = new ImageGridAdapter(this, selectedImages, maxCount);
        imageGridAdapter.setItemClickListener(this);
        // Shows the images in a four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageGridAdapter);
        setupImagePicker();

    }

    /**
     * Sets up the instance returned by ImagePicker.getInstance() for multi-select with the camera
     * shown and cropping off. onItemClick later changes the select limit on that same instance.
     */
    private void setupImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateTo(activity, SelectProductActivity.class);
            }
        });
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * Checks the product, then the trimmed title, then the trimmed description; the first failed
     * check shows its toast and nothing is sent.
     */
    private void submit() {
        if (selectedProduct == null) {
            CommonUtils.showLoadingToast(activity, "商品选择不能为空");
        } else if (CommonUtils.isBlankOrNull(etTitle.getText().toString().trim())) {
            CommonUtils.showLoadingToast(activity, "标题内容不能为空");
        } else if (CommonUtils.isBlankOrNull(etDescription.getText().toString().trim())) {
            CommonUtils.showLoadingToast(activity, "描述内容不能为空");
        } else {
            KeyboardUtils.hideKeyboard(activity);
            // The dialog is shown before either path, the image upload or the direct
            // submitDocument call.
            DialogHelper.showTransparentDialog(activity);
            if (selectedImages.size() > 0) {
                // Builds one File from each ImageItem.path, in the order of selectedImages.
                final File[] files = new File[selectedImages.size()];
                for (int i = 0; i < selectedImages.size(); i++) {
                    File file = new File(selectedImages.get(i).path);
                    files[i] = file;
                }

                // uploadImages returns the raw JSON string from a direct call, so it runs on a new
                // thread. The result goes back through imageHandler instead of this thread calling
                // submitDocument.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = PlatformApi.uploadImages(files);
                        UploadImageResponse response = CommonUtils.fromJson(json, UploadImageResponse.class);
                        // If the parsed response is null or not ok, no message is sent and
                        // submitDocument is not reached.
                        if (response != null && response.isOk()) {
                            imageHandler.sendMessage(imageHandler.obtainMessage(0, response.getData()));
                        }
                    }
                }).start();
            } else {
                submitDocument(null);
            }
        }
    }

    /**
     * pictures is null when no images were chosen. On success it shows a toast, posts a
     * PublishEvent on the default EventBus and finishes the activity; on failure the screen stays
     * open.
     */
    private void submitDocument(Picture[] pictures) {
        PlatformApi.createProductDocument(selectedProduct.getProductId(), etTitle.getText().toString().trim(), etDescription.getText().toString().trim(),
                pictures, new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int statusCode, BaseResponse result) {
                        if (result != null && result.isOk()) {
                            CommonUtils.showLoadingToast(activity, "文案提交成功");
                            EventBus.getDefault().post(new PublishEvent());
                            finish();
                        }
                    }
                });
    }

    /**
     * Created with the no-argument Handler constructor when the activity is built, so it runs on
     * the Looper of the thread that constructs the activity. msg.obj is cast to the String[] from
     * UploadImageResponse.getData(), and each URL becomes one Picture; three URLs give a
     * three-element array.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String[] urls = (String[]) msg.obj;
            Picture[] pictures = new Picture[urls.length];
            for (int i = 0; i < urls.length; i++) {
                pictures[i] = new Picture(urls[i]);
            }
            submitDocument(pictures);
        }
    };

    @Override
    public void readExtras() {

    }

    /**
     * Position -1 is handled as the add-image action. It sets the picker limit to the remaining
     * slots, so 4 chosen images leave 9 - 4 = 5, and starts ImageGridActivity with request 100.
     * Any other position opens ImagePreviewDelActivity with the current images and that index
     * under request 101.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case -1:
                ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:
                Intent intent1 = new Intent(this, ImagePreviewDelActivity.class);
                intent1.putExtra("extra_image_items", (ArrayList<ImageItem>) imageGridAdapter.getImages());
                intent1.putExtra("selected_image_position", position);
                startActivityForResult(intent1, 101);
                break;
        }
    }

    /**
     * Stores the chosen product, hides the placeholder text and shows the product row with its
     * name and image, using default_app as the image option.
     */
    public void onEvent(SelectGoodEventBus event) {
        selectedProduct = event.getProduct();
        ViewUtils.hide(goodText);
        ViewUtils.show(productLayout);
        productNameText.setText(selectedProduct.getProductName());
        ImageLoader.getInstance().displayImage(selectedProduct.getProductImage(), productImage, CommonUtils.createImageOptions((R.drawable.default_app)));
    }


    /**
     * Picker results with request 100 are appended to selectedImages. Preview results with request
     * 101 replace the whole list, since images may have been removed there. Both branches refill
     * the same list instance and hand it back to the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not only the request code, picks the branch, so a mismatched pair
        // changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selectedImages.addAll(images);
                imageGridAdapter.setImages(selectedImages);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selectedImages.clear();
                selectedImages.addAll(images);
                imageGridAdapter.setImages(selectedImages);
            }
        }
    }
}
