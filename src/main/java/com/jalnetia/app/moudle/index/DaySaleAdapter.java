/*
 * Binds each day-sale record to a list row: product name, order amount, a unit price with
 * quantity, and the creation time, with money values passed through CommonUtils.centsToString.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.index.DaysaleBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class DaySaleAdapter extends BaseListAdapter<DaysaleBean> {
    public DaySaleAdapter(Activity activity, List<DaysaleBean> items, int layout) {
        super(activity, items, layout);
    }

    @Override
    public void convert(int position, ViewHolder holder, DaysaleBean item) {
        holder.getView(R.id.product_name, TextView.class).setText(item.getProductName());
        holder.getView(R.id.mount_sale, TextView.class).setText(CommonUtils.centsToString(item.getSaleOrderAmount())+"");
        // The unit price is the order amount divided by the quantity; an amount of 1000 with
        // quantity 4 gives centsToString(250) followed by x4.
        holder.getView(R.id.product_spec, TextView.class).setText(CommonUtils.centsToString(item.getSaleOrderAmount()/item.getQuantity()) + "x" + item.getQuantity());
        holder.getView(R.id.product_saletime, TextView.class).setText(CommonUtils.formatDateTime(item.getCreateTime()));
    }
}
