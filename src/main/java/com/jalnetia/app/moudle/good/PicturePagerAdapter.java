/*
 * ViewPager adapter with one zoomable PhotoView page per picture. Each page loads the resized
 * picture URL through ImageLoader with the caller's display options. A tap on a photo is reported
 * to the optional ItemActionListener with the picture, R.id.image and the page index. The page
 * view itself is returned as the page key, which is why destroyItem and isViewFromObject work
 * directly on it.
 */
package com.jalnetia.app.moudle.good;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturePagerAdapter extends PagerAdapter {

    /**
     * Must be non-null, because getCount reads its size directly.
     */
    private List<CentralBean.PicturesBean> pictures;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Context context;
    /**
     * Optional; taps are ignored until setListener supplies one.
     */
    private ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public PicturePagerAdapter(Context context, List<CentralBean.PicturesBean> pictures, DisplayImageOptions displayOptions) {
        this.context = context;
        this.pictures = pictures;
        this.displayOptions = displayOptions;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * object is the view returned by instantiateItem, so removing it detaches the page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {

        return pictures.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {

        // Inflated without attaching, so the view can be added to the pager explicitly below.
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

        // The picture URI is passed through CommonUtils.resizeImageUrl before loading.
        imageLoader.displayImage(CommonUtils.resizeImageUrl(pictures.get(position).getPictureUri()), imageView, displayOptions);

        ((ViewPager) view).addView(imageLayout, 0);
        // The final position is captured so the tap reports this page's picture and index.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View tappedView, float x, float y) {
                if (null == listener) {
                    return;
                }
                listener.onAction(pictures.get(position), R.id.image, position);
            }
        });
        return imageLayout;
    }

    /**
     * The page key is the view itself, so plain equality matches a view to its page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
