/*
 * Reads the image list from the intent, pages through it with a ViewPager, and keeps the title at
 * "current/total". Deleting removes the shown item from images itself, and the adapter then
 * rebuilds its pages from that same list. Every exit goes through onBackPressed, which puts the
 * list as it stands into the result: the back key, the left title button, and deleting the last
 * image.
 */
package com.obratra.baselib.view.imagepicker.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obratra.baselib.R;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Pages through the images given under ImagePicker.EXTRA_IMAGE_ITEMS, starting at
 * EXTRA_SELECTED_IMAGE_POSITION; "删除" drops the one shown. Leaving hands the images left back
 * as ImagePicker.RESULT_CODE_BACK under EXTRA_IMAGE_ITEMS.
 */
public class ImagePreviewDelActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private ViewPager viewPager;
    private ArrayList<ImageItem> images;

    @Override
    public void initContentView() {
        setContentView(R.layout.imagepicker_preview_layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initIntentData() {
        // A missing extra becomes an empty list, so the pager shows nothing and the title reads
        // 1/0.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.title);
        viewPager = findView(R.id.viewpager);
        titleLayout.setRightText(getString(R.string.imagepicker_delete));
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.setCurrentItem(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0));
        updateTitle();
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // This guard keeps remove from being called on an empty list.
                if (images.isEmpty()) {
                    return;
                }
                // Removes by the shown page's index, so the image on screen is the one deleted.
                images.remove(viewPager.getCurrentItem());
                if (images.isEmpty()) {
                    // Deleting the last image leaves at once with an empty list.
                    onBackPressed();
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    updateTitle();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
    }

    private void updateTitle() {
        titleLayout.setMidText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The caller gets back this same list, with the deletions applied.
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            // Each image loads at full screen size, since each page fills the pager.
            ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewDelActivity.this, images.get(position).path,
                    imageView, DensityUtil.getScreenWidth(ImagePreviewDelActivity.this), DensityUtil.getScreenHeight(ImagePreviewDelActivity.this));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so the
            // pages after a deleted one show their new items.
            return POSITION_NONE;
        }
    }
}
