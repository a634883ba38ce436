/*
 * Edits an order's payment proof: up to three images and a memo, then uploads the new images and
 * submits the proof. initData prefills from the first existing proof, whose picture URIs join
 * imageItems alongside images chosen in the ImagePicker grid or kept after its preview screen. On
 * submit, uploadImagesAndSubmit splits imageItems into remote URLs and local files and uploads the
 * files on a background thread. uploadHandler then brings the returned URLs back to the UI thread,
 * where submitProof sends them with the remote ones and the memo. imageItems is the single list
 * shared by the adapter, the picker results and the upload split.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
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
import com.jalnetia.app.model.order.PaymentProofs;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.ui.ImageGridActivity;
import com.obratra.baselib.view.imagepicker.ui.ImagePreviewDelActivity;
import com.obratra.baselib.view.imagepicker.view.CropImageView;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditSubmitAuditingActivity extends BaseActivity implements ImageGridAdapter.ItemClickListener {
    private OrderDetail orderDetail;

    private LinearLayout itemContainer;

    private TextView totalPriceView;
    private QTitleLayout titleView;

    private EditText descriptionInput;
    private RecyclerView recyclerView;

    /**
     * First entry of the detail's payment proofs. It is set only when that list has elements and
     * stays null otherwise.
     */
    private PaymentProofs paymentProof;

    private ImageGridAdapter imageAdapter;
    /**
     * Shared list: the adapter, onActivityResult and uploadImagesAndSubmit all work on this same
     * instance.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * Upper bound on images. It is also the picker's starting limit, which is narrowed to the
     * remaining slots before each picker launch.
     */
    private int maxImages = 3;
    /**
     * Rebuilt on every submit. It holds the paths starting with "http", which need no upload.
     */
    private List<String> uploadedUrls;
    private List<String> newImagePaths;

    /**
     * Created with the activity's thread Looper, so handleMessage runs there and submitProof can
     * safely read the EditText. It expects msg.obj to be the String[] of URLs returned by the
     * upload.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 合并新上传的图片地址与已有的图片地址后提交凭证
            String[] newUrls = (String[]) msg.obj;
            // New URLs come first, then remote ones. With remote R and local L1 uploaded as U1,
            // submitProof receives [U1, R].
            submitProof(CommonUtils.concatArrays(newUrls, (String[]) uploadedUrls.toArray(new String[uploadedUrls.size()])));
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_auditing_submit);
    }

    @Override
    public void initView() {
        recyclerView= (RecyclerView) findView(R.id.recyclerView);
        titleView= (QTitleLayout) findView(R.id.qTitleLayout);
        descriptionInput= (EditText) findView(R.id.et_description);
        itemContainer= (LinearLayout) findView(R.id.ll_add);
        totalPriceView= (TextView) findView(R.id.tv_allsalePrice);
        imageItems = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(this, imageItems, maxImages);
        imageAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
        initImagePicker();
    }

    /**
     * These settings live on the ImagePicker singleton, not on this screen. It is set for
     * multi-select without camera, a rectangular crop saved at 800 by 800 from a 1000 by 1000
     * focus frame, and a starting limit of maxImages.
     */
    private void initImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImages);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
    }

    @Override
    public void initData() {
        bindOrderItems(orderDetail);
        // Only the first proof is loaded. Its memo is copied only when not blank, so a blank memo
        // leaves the field as laid out.
        if(CommonUtils.hasElements(orderDetail.getPaymentProofs())) {
            this.paymentProof=orderDetail.getPaymentProofs().get(0);
            if(CommonUtils.isNotBlankOrNull(paymentProof.getMemo())) {
                descriptionInput.setText(paymentProof.getMemo());
            }
            // Existing pictures enter as ImageItems whose path is the remote URI.
            // uploadImagesAndSubmit later treats any path starting with "http" as already uploaded
            // instead of reading it as a file.
            for(int index = 0;index < paymentProof.getPictures().size();index++){
                ImageItem img= new ImageItem();
                img.path=   paymentProof.getPictures().get(index).getPictureUri();
                imageItems.add(img);
            }
            imageAdapter.setImages(imageItems);
        }
    }


    /**
     * Fills the order amount as the total and appends one row per item. Each row's spec field
     * shows the order's creation time, and the last row's divider is hidden.
     */
    private void bindOrderItems(OrderDetail info){
        totalPriceView.setText("¥"+ CommonUtils.centsToString(info.getOrderAmount()));
        for(int i = 0;i<info.getItems().size();i++){
            View child = getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView img = (ImageView)child.findViewById(R.id.iv_logo);
            TextView tname = (TextView)child.findViewById(R.id.tv_productName);
            TextView tprice = (TextView)child.findViewById(R.id.tv_price);
            TextView count = (TextView)child.findViewById(R.id.tv_quantity);
            TextView spec= (TextView)child.findViewById(R.id.tv_spec);
            View v = child.findViewById(R.id.v_dliver);

            ImageLoader.getInstance().displayImage(info.getItems().get(i).getProductImage(), img, CommonUtils.createImageOptions(R.drawable.default_app));
            tname.setText(info.getItems().get(i).getProductName());

            count.setText("x" + info.getItems().get(i).getQuantity());

            spec.setText(CommonUtils.formatDateTime(info.getCreateTime()));

            tprice.setText(CommonUtils.centsToString(info.getItems().get(i).getSalePrice()));
            if(i == info.getItems().size()-1){
                ViewUtils.hideView(v);
            }

            itemContainer.addView(child);
        }
    }

    @Override
    public void initListener() {
        titleView.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                // Submitting requires at least one image. With none, only a toast is shown and
                // nothing is sent.
                if(imageItems.size()>0) {
                    uploadImagesAndSubmit();
                }else{
                    CommonUtils.showLoadingToast((Context) context,"请添加图片");
                }
            }
        });
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }

    /**
     * Splits on the "http" prefix, which also matches "https". For example, [R, L1, L2] with R
     * remote gives uploadedUrls [R] and files for L1 and L2. The upload runs on a new thread
     * because uploadImages returns the response body directly. Only an ok parsed response posts to
     * uploadHandler, so a failed upload submits nothing.
     */
    private void uploadImagesAndSubmit() {
        uploadedUrls = new ArrayList<>();
        newImagePaths = new ArrayList<>();
        for (int i = 0; i < imageItems.size(); i++) {
            if (imageItems.get(i).path.startsWith("http")) {
                uploadedUrls.add(imageItems.get(i).path);
            } else {
                newImagePaths.add(imageItems.get(i).path);
            }
        }

        // One File per local path, in imageItems order. When every image is remote, this array is
        // empty.
        final File[] files = new File[newImagePaths.size()];
        for (int i = 0; i < newImagePaths.size(); i++) {
            files[i] = new File(newImagePaths.get(i));
        }
        KeyboardUtils.hideKeyboard(context);
        DialogHelper.showTransparentDialog(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String string = PlatformApi.uploadImages(files);
                UploadImageResponse res = CommonUtils.fromJson(string, UploadImageResponse.class);
                if (res != null && res.isOk()) {
                    uploadHandler.sendMessage(uploadHandler.obtainMessage(0, res.getData()));
                }
            }
        }).start();
    }



    /**
     * Sends the order id, the merged URL array and the trimmed memo. On an ok response it
     * finishes, shows a toast and posts UpgradeEvent(orderId), which EditAuditingActivity handles
     * by finishing too.
     */
    private void submitProof(String[] imgs) {
        PlatformApi.updatePaymentProof(orderDetail.getOrderId(),imgs, descriptionInput.getText().toString().trim(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse result) {
                if(result != null && result.isOk()) {
                    finish();
                    CommonUtils.showLoadingToast((Context) context,"凭证提交成功，请耐心等待审核");
                    EventBus.getDefault().post(new UpgradeEvent(orderDetail.getOrderId()));
                }
            }
        });
    }

    @Override
    public void getIntentData() {
        // The OrderDetail from the "map" extra; initData needs it non-null.
        orderDetail= (OrderDetail) getIntent().getSerializableExtra("map");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is handled as the add tile; any other position is the index of an existing
        // image to preview.
        switch (position) {
            case -1:
                //添加图片
                ImagePicker.getInstance().setSelectLimit(maxImages - imageItems.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, 100);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list and the tapped position. Request
                // code 101 marks its result.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    /**
     * 返回的图片数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by both result code and request code. Picker items (request 100)
        // are appended; a preview return (request 101) replaces the whole list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Appending keeps earlier and prefilled images, and the narrowed picker limit
                // keeps the total within maxImages.
                imageItems.addAll(images);
                imageAdapter.setImages(imageItems);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> states = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // Clearing and refilling in place keeps the same list instance that the adapter
                // and the upload step use.
                imageItems.clear();
                imageItems.addAll(states);
                imageAdapter.setImages(imageItems);
            }
        }
    }

}
