/*
 * Full-screen authorization card: once the first layout pass has run, it sizes a sticker area
 * below the title bar, loads a background image and places one text sticker per attribute parsed
 * from the intent's JSON. The layout step reads authorizationData, so getIntentData must have
 * filled it before the first global layout. The save button writes the sticker view to the app's
 * private files directory. The title bar's right icon exports a bitmap to the shared save path and
 * hands that file to a sharing helper, and its left icon closes the screen.
 */
package com.jalnetia.app.moudle.authorization;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.authorization.Attributes;
import com.jalnetia.app.model.authorization.AuthorizationData;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.StorageUtils;
import com.jalnetia.app.view.stick.StickerExporter;
import com.jalnetia.app.view.stick.StickerView;
import com.jalnetia.app.view.stick.TextSticker;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ColorUtil;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

public class AuthorizationActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private StickerView stickerView;
    private ImageView bgImage;
    private TextView saveButton;
    /**
     * Global layout callbacks fire on every layout pass, and the listener is never removed; this
     * flag limits layoutStickers to the first pass.
     */
    private boolean pendingLayout = true;
    /**
     * Filled from the intent extra and read only inside layoutStickers.
     */
    private AuthorizationData authorizationData;
    /**
     * Parsed in layoutStickers and read by the image-loading callback, so it must be assigned
     * before that callback runs.
     */
    private List<Attributes> attributes;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_authorization_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        stickerView = (StickerView) findView(R.id.stickerView);
        saveButton = (TextView) findView(R.id.tv_save);
        stickerView.setLocked(true);
        bgImage = (ImageView) findView(R.id.im_bg);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingLayout) {
                    pendingLayout = false;
                    layoutStickers();
                }
            }
        });
    }

    private void layoutStickers() {
        // Height is the screen height minus 140dp and minus the title bar's bottom edge, which is
        // only known after layout. Example: 1920px screen, density 3 (420px), title bottom 144
        // gives 1356px; width 989 (1356 × 0.73, truncated); on a 1080px screen the side margins
        // are 45.
        int height = DensityUtil.screenHeight - DensityUtil.dp2px(context, 140) - titleLayout.getBottom();
        // sticker area keeps a fixed width/height ratio
        int width = (int) (height * 0.73);
        int margin = (DensityUtil.screenWidth - width) / 2;
        int topmargin = DensityUtil.dp2px(context, 20);
        int bottommargin = DensityUtil.dp2px(context, 25);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(margin, topmargin, margin, bottommargin);
        stickerView.setLayoutParams(params);
        // The attributes field holds a JSON string, which Gson turns into a list through the
        // TypeToken.
        attributes = CommonUtils.fromJson(authorizationData.getAttributes(), new TypeToken<List<Attributes>>() {
        }.getType());
        // Stickers are only added in onLoadingComplete, so if the background fails to load the
        // card stays empty. Width and height are captured from the enclosing method.
        ImageLoader.getInstance().displayImage(authorizationData.getBackground(), bgImage, CommonUtils.createImageOptions(R.drawable.default_app), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                for (int i = 0; i < attributes.size(); i++) {
                    TextSticker textSticker = new TextSticker(context);
                    textSticker.setText(attributes.get(i).getValue());
                    // A blank colour leaves the sticker's default text colour in place.
                    if (CommonUtils.isNotBlankOrNull(attributes.get(i).getTextColor())) {
                        textSticker.setTextColor(ColorUtil.parseColor(attributes.get(i).getTextColor()));
                    }
                    textSticker.setTextSize(CommonUtils.getFontSize(attributes.get(i).getTextsize()));
                    // Runs after text and size are set, so the sticker is measured with its final
                    // content.
                    textSticker.resizeText();
                    // positions are fractions of the sticker area
                    stickerView.addSticker(textSticker, width * attributes.get(i).getPosition().getX(), height * attributes.get(i).getPosition().getY());
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save overwrites the same file name in internal storage.
                stickerView.save(new File(MbbAplication.getInstance().getFilesDir(), "auhorization.jpg"));
                CommonUtils.showLoadingToast(context, "保存成功");
            }
        });
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The file is written before the share call reads the same path.
                StickerExporter.saveImage(new File(StorageUtils.getSavePath() + "auhorization.jpg"), stickerView.createBitmap());
                CommonUtils.shareImageToWeChat(context, StorageUtils.getSavePath() + "auhorization.jpg");
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void getIntentData() {
        // Yields null if the "map" extra is missing, and layoutStickers would then fail when it
        // reads the attributes.
        authorizationData = (AuthorizationData) getIntent().getSerializableExtra("map");
    }
}
