/*
 * Shows an order's items and total, lets the user attach up to three images and a text
 * description, and submits them as the order's payment proof. readIntent must supply the
 * OrderDetail and initViews must create the views before bindData fills them. When the title's
 * right button is tapped, uploadImages sends the picked files from a worker thread. uploadHandler
 * then carries the returned strings back to the main thread, and submitAudit posts them with the
 * description. The picked list imageItems is shared with ImageGridAdapter and rebuilt in
 * onActivityResult from what the picker screens return.
 */
package com.jalnetia.app.moudle.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Gets grid cell clicks through ImageGridAdapter.ItemClickListener: position -1 is the add cell
 * and any other position is an existing image.
 */
public class SubmitAuditingActivity extends BaseActivity implements ImageGridAdapter.ItemClickListener {
    private OrderDetail orderDetail;
    /**
     * The same list object is handed to ImageGridAdapter, and onActivityResult changes it in place
     * before passing it to setImages again.
     */
    private ArrayList<ImageItem> imageItems;
    private ImageGridAdapter imageAdapter;

    private RecyclerView recyclerView;
    private EditText descriptionEdit;
    private QTitleLayout titleLayout;
    private LinearLayout addContainer;
    private TextView totalPriceView;

    /**
     * Caps both the adapter and the picker; onItemClick narrows the picker's limit to the slots
     * still free.
     */
    private int maxImageCount = 3;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_auditing_submit);

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        descriptionEdit = (EditText) findView(R.id.et_description);
        addContainer = (LinearLayout) findView(R.id.ll_add);

        totalPriceView = (TextView) findView(R.id.tv_allsalePrice);

        // The adapter and the upload code read this one list from the start.
        imageItems = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(this, imageItems, maxImageCount);
        imageAdapter.setItemClickListener(this);
        // Four image cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        initImagePicker();
    }

    /**
     * Sets up the shared ImagePicker singleton for multi-select with camera and no cropping. The
     * select limit set here is overwritten each time the add cell is clicked.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void bindData() {
        addItemViews(orderDetail);
    }

    /**
     * Inflates one row per order item into addContainer; rows are only appended, never cleared.
     */
    private void addItemViews(OrderDetail orderDetail) {
        // The total is the order amount passed through CommonUtils.centsToString, with a "¥"
        // prefix.
        totalPriceView.setText("¥" + CommonUtils.centsToString(orderDetail.getOrderAmount()));
        for (int i = 0; i < orderDetail.getItems().size(); i++) {
            // Inflated without a parent; addView below attaches it.
            View orderItemView = getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView logoView = (ImageView) orderItemView.findViewById(R.id.iv_logo);
            TextView productNameView = (TextView) orderItemView.findViewById(R.id.tv_productName);
            TextView t_priceView = (TextView) orderItemView.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) orderItemView.findViewById(R.id.tv_quantity);
            TextView tv_createTime = (TextView) orderItemView.findViewById(R.id.tv_spec);
            View liverView = orderItemView.findViewById(R.id.v_dliver);

            ImageLoader.getInstance().displayImage(orderDetail.getItems().get(i).getProductImage(), logoView, CommonUtils.createImageOptions(R.drawable.default_app));
            productNameView.setText(orderDetail.getItems().get(i).getProductName());
            tv_num.setText("x" + orderDetail.getItems().get(i).getQuantity());
            // The tv_spec view gets the order's creation time, so every row shows the same time.
            tv_createTime.setText(CommonUtils.formatDateTime(orderDetail.getCreateTime()));
            t_priceView.setText(CommonUtils.centsToString(orderDetail.getItems().get(i).getSalePrice()));
            // The last row's divider is hidden so no line trails after the final item; with a
            // single item it is hidden at i = 0.
            if (i == orderDetail.getItems().size() - 1) {
                ViewUtils.hide(liverView);
            }
            addContainer.addView(orderItemView);
        }

    }

    @Override
    public void setListeners() {
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Submission needs at least one image; with none, only a prompt toast is shown and
                // nothing is sent.
                if (imageItems.size() > 0)
                    uploadImages();
                else
                    CommonUtils.showLoadingToast(activity, "请添加图片");
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                SubmitAuditingActivity.this.finish();
            }
        });
    }

    /**
     * Builds one File per picked image path, hides the keyboard, shows the transparent dialog,
     * then calls PlatformApi.uploadImages off the main thread. Only a parsed response whose isOk
     * is true reaches uploadHandler; otherwise the thread ends without sending a message.
     */
    private void uploadImages() {
        // The array is filled before the thread starts, so the worker never reads imageItems
        // itself.
        final File[] files = new File[imageItems.size()];
        for (int i = 0; i < imageItems.size(); i++) {
            files[i] = new File(imageItems.get(i).path);
        }
        KeyboardUtils.hideKeyboard(activity);
        DialogHelper.showTransparentDialog(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // fromJson turns the raw upload reply into an UploadImageResponse; a null result
                // is caught by the check below.
                UploadImageResponse uoUploadImageResponse = CommonUtils.fromJson(PlatformApi.uploadImages(files), UploadImageResponse.class);
                if (uoUploadImageResponse != null && uoUploadImageResponse.isOk())
                    uploadHandler.sendMessage(uploadHandler.obtainMessage(0, uoUploadImageResponse.getData()));
            }
        }).start();
    }

    /**
     * Created with no Looper argument during field initialization, so it binds to the main thread
     * that constructs the activity, and submitAudit runs there.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj carries the String[] from UploadImageResponse.getData; the what value 0 is not
            // read.
            String[] data = (String[]) msg.obj;
            submitAudit(data);
        }
    };

    /**
     * Sends the order id, the uploaded image strings and the trimmed description in one request.
     * Only an ok response closes the screen, shows the success toast and posts an UpgradeEvent
     * with the order id on the default EventBus.
     */
    private void submitAudit(String[] files) {
        PlatformApi.uploadPaymentProof(orderDetail.getOrderId(), files, descriptionEdit.getText().toString().trim(), new JsonResponseHandler<BaseResponse>() {

            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {
                    SubmitAuditingActivity.this.finish();
                    CommonUtils.showLoadingToast(activity, "凭证提交成功，请耐心等待审核");
                    EventBus.getDefault().post(new UpgradeEvent(orderDetail.getOrderId()));
                }
            }
        });
    }

    /**
     * Reads the OrderDetail stored under the "map" extra; bindData and submitAudit dereference it,
     * so the caller must set it.
     */
    @Override
    public void readIntent() {
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("map");
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // the "add image" cell
            case -1:
                // Example: with one image already picked and a cap of 3, the picker allows 2 more,
                // so this path never lets the total go past maxImageCount.
                ImagePicker.getInstance().setSelectLimit(maxImageCount - imageItems.size());
                // Request code 100 marks a picker result in onActivityResult.
                startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                break;
            default:
                // Opens the preview-and-delete screen on the tapped image with the adapter's
                // current images; request code 101 marks its result.
                Intent intent1 = new Intent(this, ImagePreviewDelActivity.class);
                intent1.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intent1.putExtra("selected_image_position", position);
                startActivityForResult(intent1, 101);
                break;
        }
    }

    /**
     * Merges results by result code and request code. Any other pairing than RESULT_CODE_ITEMS
     * with 100 or RESULT_CODE_BACK with 101, or a null Intent, leaves the list unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // New picker selections are appended to the images already picked.
                imageItems.addAll(images);
                imageAdapter.setImages(imageItems);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {

            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // The preview returns the whole list after deletions, so it replaces the current
                // list instead of being appended.
                imageItems.clear();
                imageItems.addAll(images);
                imageAdapter.setImages(imageItems);
            }
        }
    }
}
