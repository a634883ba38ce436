/*
 * Binds each live broadcast to a row: start time, name, status tag and banner image. The tag is
 * green when the status code is 1, which is the only status LiveListFragment lets the user open,
 * and gray for any other code.
 */
package com.jalnetia.app.moudle.live;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.live.LiveItems;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.RoundImageView;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveListAdapter extends BaseListAdapter<LiveItems> {
    public LiveListAdapter(Activity context, List<LiveItems> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, LiveItems items) {
        RoundImageView img = (RoundImageView) viewHolder.getView(R.id.roundImg);
        viewHolder.getView(R.id.tv_time,TextView.class).setText(CommonUtils.formatDateTime(items.getStartTime()));
        viewHolder.getView(R.id.tv_name,TextView.class).setText(items.getName());
        TextView textView = (TextView) viewHolder.getView(R.id.tv_tag);
        // Banner size comes from CommonUtils.createBannerParams, so every row's image gets the
        // same computed size.
        img.setLayoutParams(CommonUtils.createBannerParams(getContext()));
        // With no picture object, no image load is started; otherwise the default_app drawable is
        // used as the loading image.
        if (items.getPicture()!=null){
            ImageLoader.getInstance().displayImage(items.getPicture().getPictureUri(),img,CommonUtils.createImageOptions(R.drawable.default_app));
        }

        textView.setText(items.getActivityStatus().getText());
        // A code of 1 marks a broadcast in progress, the only state the list opens on tap.
        if (items.getActivityStatus().getCode() == 1){
            textView.setBackgroundResource(R.drawable.bg_green_solid);
        }else{
            textView.setBackgroundResource(R.drawable.bg_gray_leftcorner);
        }
    }
}
