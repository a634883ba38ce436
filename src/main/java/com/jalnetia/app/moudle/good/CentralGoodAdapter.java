/*
 * Binds CentralBean rows: a numbered title, description, formatted creation time and a picture
 * group. The three copy and save buttons are forwarded to the inherited itemActionListener with
 * the tapped view id and the row position, so the owner tells the actions apart by id. Tapping a
 * picture in the group opens PicViewPageActivity.
 */
package com.jalnetia.app.moudle.good;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

/**
 * The row layout comes from the constructor's resLayout, and views are looked up through the base
 * class's ViewHolder.
 */
public class CentralGoodAdapter extends BaseListAdapter<CentralBean> {

    public CentralGoodAdapter(Activity context, List<CentralBean> models, int resLayout) {
        super(context, models, resLayout);
    }

    @Override
    public void bindView(final int position, ViewHolder holder, final CentralBean item) {

        // Numbers below 10 get a leading zero
        if (position < 9) {
            // Position 8 is shown as "09." plus the title, and position 9 falls to the else branch
            // as "10." plus the title.
            holder.findView(R.id.product_name, TextView.class).setText("0" + (position + 1) + "." + item.getTitle());
        } else {
            holder.findView(R.id.product_name, TextView.class).setText((position + 1) + "." + item.getTitle());
        }

        holder.findView(R.id.tv_description, TextView.class).setText(item.getDescription());
        holder.findView(R.id.tv_time, TextView.class).setText(CommonUtils.formatDateTime(item.getCreateTime()));

        // A row with no pictures clears the group, so a recycled row does not keep the previous
        // item's images.
        if (CommonUtils.hasElements(item.getPictures())) {
            holder.findView(R.id.group_pic, QviewGroupPic.class).setPictures(
                    getContext(), item.getPictures());
        } else {
            holder.findView(R.id.group_pic, QviewGroupPic.class).removeAllViews();
        }

        // The listener is captured with the final position and item so that the callback refers to
        // this row.
        holder.findView(R.id.copylink_tv, TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemActionListener.onAction(item, R.id.copylink_tv, position);
            }
        });

        holder.findView(R.id.copyword_tv, TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemActionListener.onAction(item, R.id.copyword_tv, position);
            }
        });

        holder.findView(R.id.savepc_tv, TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemActionListener.onAction(item, R.id.savepc_tv, position);
            }
        });

        // This position shadows the row position; it is the index of the tapped picture. It is
        // passed as the starting page, together with the item's picture list and description.
        holder.findView(R.id.group_pic, QviewGroupPic.class).setOnItemClickListener(new QviewGroupPic.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityNavigator.navigateWithObjectPositionDesc(getContext(), item.getPictures(),
                        position, item.getDescription(), PicViewPageActivity.class);
            }
        });

    }


}
