/*
 * BaseListAdapter that binds each PointBean to three TextViews of the row layout: the change
 * type's display text, the creation time formatted by CommonUtils.formatDateTime, and the point
 * value as a decimal string. convert looks up the views through the ViewHolder on every bind and
 * keeps no state of its own.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.personal.PointBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

/**
 * Rows of the points log: the kind of change, its time and the points.
 */
public class PointAdapter extends BaseListAdapter<PointBean> {

    public PointAdapter(Activity activity, List<PointBean> list, int layoutItemId) {
        super(activity, list, layoutItemId);
    }

    @Override
    public void convert(int position, ViewHolder holder, PointBean item) {
        ((TextView) holder.getView(R.id.tv_type)).setText(item.getPointChangeType().getText());
        ((TextView) holder.getView(R.id.tv_time)).setText(CommonUtils.formatDateTime(item.getCreateTime()));
        ((TextView) holder.getView(R.id.tv_point)).setText(String.valueOf(item.getPoint()));
    }
}
