/*
 * Image carousel built on the shared banner base class: each page inflates an image layout, sizes
 * the ImageView to the base class's item width and height, and loads the item's imgUrl. The
 * bg_banner drawable stands in when the URL is empty. Image options come from the two-argument
 * constructor or from setOptions.
 */
package com.jalnetia.app.moudle.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdBanner extends com.obratra.baselib.view.banner.BaseBanner<BannerItem, AdBanner> {

    private DisplayImageOptions options;

    public AdBanner(Context context) {
        this(context, null, 0);
    }

    public AdBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the three-argument constructor, so only instances built through this
        // constructor get the default placeholder options here.
        options = CommonUtils.createImageOptions(R.drawable.bg_banner);
    }

    public AdBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.adapter_banner_image, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
        // The position indexes dataList directly, so it must be within the list the base class
        // holds.
        BannerItem banEntity = dataList.get(position);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        iv.setLayoutParams(params);
        String imgUrl = banEntity.imgUrl;
        // An empty or null URL shows the local placeholder without calling the image loader.
        if (TextUtils.isEmpty(imgUrl)) iv.setImageResource(R.drawable.bg_banner);
        else ImageLoader.getInstance().displayImage(imgUrl, iv, options);
        return inflate;
    }

    /**
     * Only affects pages created after the call; instances made with the one-argument constructor
     * get their options only through this method.
     */
    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }
}
