/*
 * Binds one frozen-stock record per row: its type text, frozen quantity, order id and formatted
 * creation time. The record's type decides which labels are used.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.order.FrozenStockData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class FrozenStockAdapter extends BaseListAdapter<FrozenStockData> {

    public FrozenStockAdapter(Activity context, List<FrozenStockData> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder holder, FrozenStockData item) {
        TextView tv_spec = holder.getView(R.id.tv_spec);
        TextView tv_ordercode = holder.getView(R.id.tv_ordercode);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_frozennum = holder.getView(R.id.tv_frozennum);
        tv_spec.setText(item.getType().getText());
        tv_frozennum.setText(item.getFrozenQuantity()+"");
        // Only the type name CHANGE_UNITED_INVENTORY, compared ignoring case, uses the first pair
        // of labels; every other type uses the second pair. The same order id and creation time
        // appear in both cases.
        if(item.getType().getName().equalsIgnoreCase("CHANGE_UNITED_INVENTORY")){
            tv_ordercode.setText("订单编号:"+item.getOrderId());
            tv_time.setText("转发时间:"+ CommonUtils.formatDateTime(item.getCreateTime()));
        }else{
            tv_ordercode.setText("提货单号:"+item.getOrderId());
            tv_time.setText("提货时间:"+ CommonUtils.formatDateTime(item.getCreateTime()));
        }
    }
}
