/*
 * Profile editing screen. It fills its fields from the cached user and checks the first
 * authorization letter's attributes to set authState, locking the name and identity fields once
 * the letter's status code is 1. From here the user can save the text fields, change the head
 * image, open address management, and bind or unbind WeChat. Every save goes through updateUser: a
 * text save writes the edit fields into the local user and reloads authorization, while a photo
 * save stores only the new photo URL. Binding runs WeChat authorization and then the server bind
 * call, whereas unbinding is handed to the verify code screen.
 */
package com.jalnetia.app.moudle.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.activity.VerifyCodeActivity;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.authorization.Attributes;
import com.jalnetia.app.model.authorization.AuthorizationData;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.util.WeChatHelper;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.obratra.baselib.view.imagepicker.view.CropImageView;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
import com.niubang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private QTitleLayout titleLayout;
    private CircleImageView headImage;
    private EditText nicknameEdit;
    private EditText wechatEdit;
    private EditText nameEdit;
    private EditText identityEdit;
    private TextView mobileText;
    private RelativeLayout photoLayout;
    private Button updateButton;
    private EditText addressEdit;
    /**
     * Shows whether WeChat is bound and also acts as the bind/unbind button.
     */
    private TextView wechatStatusText;

    /**
     * 1 : 身份证、授权期限、授权码以外的授权字段未填写
     * 2 : 身份证、授权期限或授权码未填写
     */
    private int authState = 0;


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_info_layout);
    }

    @Override
    public void initViews() {

        titleLayout = (QTitleLayout) findView(R.id.titleView);
        addressEdit = (EditText) findView(R.id.et_address);
        headImage = (CircleImageView) findView(R.id.iv_head);
        nicknameEdit = (EditText) findView(R.id.et_nickname);
        wechatEdit = (EditText) findView(R.id.et_wx);
        identityEdit = (EditText) findView(R.id.et_id);
        nameEdit = (EditText) findView(R.id.et_name);
        mobileText = (TextView) findView(R.id.et_mobile);
        photoLayout = (RelativeLayout) findView(R.id.rl_photo);
        updateButton = (Button) findView(R.id.bt_update);
        wechatStatusText = (TextView) findView(R.id.tv_wxstatu);

    }

    @Override
    public void initData() {
        // fillUserInfo shows cached data straight away, while loadAuthorization finishes
        // asynchronously. The picker is configured here so it is ready before the photo row can be
        // tapped.
        fillUserInfo();
        loadAuthorization();
        configImagePicker();
    }

    private void configImagePicker() {
        // Settings go onto the shared instance returned by getInstance, so they stay in effect for
        // later picker use.
        final ImagePicker imagePicker = ImagePicker.getInstance();   //图片选择器
        imagePicker.setImageLoader(new PickerImageLoader());   //图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                      //允许裁剪
        imagePicker.setMultiMode(false);                     //单选
        imagePicker.setSaveRectangle(true);                     //按矩形区域保存裁剪图片
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //矩形裁剪样式
        // The crop frame is 800×800, while the saved output is 1000×1000.
        imagePicker.setFocusWidth(800);                     //裁剪框宽度
        imagePicker.setFocusHeight(800);                     //裁剪框高度
        imagePicker.setOutPutX(1000);                      //输出图片宽度
        imagePicker.setOutPutY(1000);                      //输出图片高度
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a change to the cached user's open id made while this screen
        // was in the background appears here.
        if (CommonUtils.isBlankOrNull(MbbAplication.getInstance().getUser().getWechatOpenId())) {
            wechatStatusText.setText("未绑定");
        } else {
            wechatStatusText.setText("已绑定");
        }
    }

    @Override
    public void setListeners() {
        this.titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        this.photoLayout.setOnClickListener(this);
        this.updateButton.setOnClickListener(this);
        this.addressEdit.setOnClickListener(this);
        wechatStatusText.setOnClickListener(this);
    }

    @Override
    public void onInitFinished() {

    }

    private void fillUserInfo() {
        this.nicknameEdit.setText(MbbAplication.getInstance().getUser().getNickname());
        ImageLoader.getInstance().displayImage(MbbAplication.getInstance().getUser().getPhoto(), this.headImage, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        // A null wechat, name or identity becomes an empty string. The nickname and cellphone are
        // set as they are.
        this.wechatEdit.setText(MbbAplication.getInstance().getUser().getWechat() == null ? "" : MbbAplication.getInstance().getUser().getWechat());
        this.nameEdit.setText(MbbAplication.getInstance().getUser().getName() == null ? "" : MbbAplication.getInstance().getUser().getName());
        this.identityEdit.setText(MbbAplication.getInstance().getUser().getIdentity() == null ? "" : MbbAplication.getInstance().getUser().getIdentity());
        this.mobileText.setText(MbbAplication.getInstance().getUser().getCellphone());
        // Falls back to a prompt when there is no common address or its detail is blank.
        if (MbbAplication.getInstance().getUser().getCommonAddress() != null && !CommonUtils.isBlankOrNull(MbbAplication.getInstance().getUser().getCommonAddress().getAddressDetail())) {
            addressEdit.setText(MbbAplication.getInstance().getUser().getCommonAddress().getAddressDetail());
        } else {
            addressEdit.setText("请添加您的地址");
        }
    }

    private Map buildUpdateParams() {
        Map map = new HashMap();
        map.put("nickname", this.nicknameEdit.getText().toString());
        map.put("wechat", this.wechatEdit.getText().toString());
        map.put("name", this.nameEdit.getText().toString());
        map.put("identity", this.identityEdit.getText().toString());
        // The phone is always sent empty. The mobile number on screen is a read-only TextView and
        // is not part of this map.
        map.put("phone", "");
        return map;
    }

    private void loadAuthorization() {
        PlatformApi.getAuthorizationLetters(new JsonResponseHandler<SuperRequest<List<AuthorizationData>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<AuthorizationData>> oRequest) {
                // Null or failed responses are ignored, leaving authState and the field states
                // unchanged.
                if (oRequest != null && oRequest.isOks())
                    applyAuthorization(oRequest.getData());
            }
        });
    }

    /**
     * Only the first letter's attributes are checked, parsed from its JSON string. A blank value
     * on any widget other than identity, authorization_period or authorization_code sets 1 and
     * stops the loop. A blank value on one of those three sets 2 and the loop keeps going. For
     * example, [identity blank, address blank] ends at 1, as does [address blank, identity blank],
     * which breaks straight away. If nothing is blank, authState keeps its previous value.
     */
    private void applyAuthorization(List<AuthorizationData> authorizationDatas) {
        if (CommonUtils.hasElements(authorizationDatas)) {
            List<Attributes> attributesList = (List<Attributes>) CommonUtils.fromJson(authorizationDatas.get(0).getAttributes(), new TypeToken<List<Attributes>>() {
            }.getType());
            if (CommonUtils.hasElements(attributesList)) {
                for (Attributes attributes : attributesList) {
                    // getLetterWidget must not be null, because equalsIgnoreCase is called on it.
                    if (!attributes.getLetterWidget().equalsIgnoreCase("identity")
                            && !attributes.getLetterWidget().equalsIgnoreCase("authorization_period")
                            && !attributes.getLetterWidget().equalsIgnoreCase("authorization_code")
                            && CommonUtils.isBlankOrNull(attributes.getValue())) {
                        authState = 1;
                        break;
                    } else if ((attributes.getLetterWidget().equalsIgnoreCase("authorization_period")
                            || attributes.getLetterWidget().equalsIgnoreCase("authorization_code")
                            || attributes.getLetterWidget().equalsIgnoreCase("identity"))
                            && CommonUtils.isBlankOrNull(attributes.getValue())) {
                        authState = 2;
                    }

                }
            }
        }
        // The status check needs the first letter's status to be non-null. Fields disabled here
        // are not re-enabled anywhere in this screen.
        if (CommonUtils.hasElements(authorizationDatas)
                && authorizationDatas.get(0).getAuthorizationStatus().getCode() == 1) {
            identityEdit.setEnabled(false);
            nameEdit.setEnabled(false);
        }
    }

    /**
     * showSucc true means the text-field save from the update button, and false means the photo
     * save. A null or failed response changes nothing locally.
     */
    private void updateUser(final Map params, final boolean showSucc) {
        PlatformApi.updateProfile(params, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse oRequest) {
                if (oRequest != null && oRequest.isOk()) {
                    if (showSucc) {
                        CommonUtils.showLoadingToast(activity, "更新完成");
                        // The local user is updated only after the server accepts the save, using
                        // whatever the edit fields hold when the response arrives.
                        saveLocalUser();
                    } else {
                        // The photo path stores the uploaded URL and then refills every field from
                        // the cached user, which also discards any unsaved text edits.
                        User user = MbbAplication.getInstance().getUser();
                        user.setPhoto((String) params.get("photo"));
                        ObjectStore.saveObject(user);
                        fillUserInfo();
                    }
                }
            }
        });
    }

    private void saveLocalUser() {
        User user = MbbAplication.getInstance().getUser();
        user.setName(nameEdit.getText().toString());
        user.setIdentity(identityEdit.getText().toString());
        user.setNickname(nicknameEdit.getText().toString());
        user.setPhone(mobileText.getText().toString());
        user.setWechat(wechatEdit.getText().toString());
        ObjectStore.saveObject(user);
        // Reset before reloading because applyAuthorization only ever raises authState. Without
        // the reset, a stale 1 or 2 would survive after the missing values were filled in.
        authState = 0;
        loadAuthorization();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_address:
                // Address changes come back through onActivityResult under result code 1088.
                ActivityNavigator.navigateForResult(activity, AddressManageActivity.class);
                break;
            case R.id.bt_update:
                updateUser(buildUpdateParams(), true);
                break;
            case R.id.rl_photo:
                // The request code is 201, but onActivityResult branches only on the result code.
                ActivityNavigator.openImagePicker(activity, 201);
                break;
            case R.id.tv_wxstatu:
                // WeChat must be installed before either binding or unbinding can start.
                if (WXEntryActivity.getApi().isWXAppInstalled()) {
                    onWechatClick();
                } else {
                    CommonUtils.showLoadingToast(activity, "未安装微信");
                }
                break;
        }
    }

    private void onWechatClick() {
        // A blank open id means not bound, so authorization starts. Otherwise the user is asked to
        // confirm unbinding.
        if (CommonUtils.isBlankOrNull(MbbAplication.getInstance().getUser().getWechatOpenId())) {
            authorizeWechat();
        } else {
            final IosAlertDialog dialog = new IosAlertDialog(activity);
            dialog.setTitle("解除绑定");
            dialog.setContent("解除绑定后您将无法直接微信登录示例商城了，是否确认解绑");
            dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    },
                    "去设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // This screen does not clear the open id itself. It passes the
                            // cellphone and a bindwx entry to VerifyCodeActivity.
                            dialog.dismiss();
                            Map map = new HashMap();
                            map.put("cellphone", MbbAplication.getInstance().getUser().getCellphone());
                            map.put("bindwx", "bindwx");
                            ActivityNavigator.navigateWithMap(activity, map, VerifyCodeActivity.class);
                        }
                    });
            dialog.show();
        }
    }

    private void authorizeWechat() {
        // The progress dialog opened here is dismissed in the completion, error and cancel
        // callbacks.
        DialogHelper.showProgress(activity, "微信授权中...");
        WeChatHelper.authorizeWeChat(activity, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                DialogHelper.dismissProgress();
                // Continues only when a non-blank uid is present, yet it binds using openid and
                // access_token. Without a uid, the flow ends with no message.
                if (bundle != null && CommonUtils.isNotBlankOrNull(bundle.getString("uid"))) {
                    final String token = bundle.getString("access_token");
                    final String openId = bundle.getString("openid");
                    PlatformApi.bindWechat(openId, token, new JsonResponseHandler<BaseResponse>() {
                        @Override
                        public void onResult(int code, BaseResponse oRequest) {
                            if (oRequest != null && oRequest.isOk()) {
                                DialogHelper.dismissProgress();
                                // Only the in-memory user gets the open id. It is not written
                                // through ObjectStore here, unlike the profile saves.
                                MbbAplication.getInstance().getUser().setWechatOpenId(openId);
                                wechatStatusText.setText("已绑定");
                                CommonUtils.showLoadingToast(activity, "绑定微信成功");

                            }
                        }
                    });
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                DialogHelper.dismissProgress();
                CommonUtils.showLoadingToast(activity, "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                DialogHelper.dismissProgress();
                CommonUtils.showLoadingToast(activity, "取消微信授权");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result needs non-null data and ImagePicker.RESULT_CODE_ITEMS. The request code is
        // not checked.
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            handlePickResult(resultCode, data);
        } else if (resultCode == 1088) {
            // Refreshes the address from the cached user's common address, which must be non-null
            // at this point.
            addressEdit.setText(MbbAplication.getInstance().getUser().getCommonAddress().getAddressDetail());
        }
    }

    private void handlePickResult(int resultCode, Intent data) {
        //显示选择的图片并上传
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        // Only the first image is used, matching the single-selection mode set in
        // configImagePicker.
        if (CommonUtils.hasElements(images)) {
            // Shown from the local file before the upload finishes, so the new head image appears
            // even if the upload later fails.
            headImage.setImageURI(Uri.fromFile(new File(images.get(0).path)));
            PlatformApi.uploadImage(new File(images.get(0).path), new JsonResponseHandler<UploadImageResponse>() {
                @Override
                public void onResult(int code, UploadImageResponse oRequest) {
                    if (oRequest != null && oRequest.isOk()) {
                        String[] urls = oRequest.getData();
                        // The first returned URL is saved through updateUser as a photo save. An
                        // empty URL array would make urls[0] throw.
                        updateUser(buildPhotoParams(urls[0]), false);
                    }
                }
            });
        }
    }

    private Map buildPhotoParams(String uloadedUrl) {
        Map map = new HashMap();
        map.put("photo", uloadedUrl);
        return map;
    }
}
