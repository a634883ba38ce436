/*
 * Binds each ChangePackData row to a name view and a spec view, showing one side of a big/small
 * product pair picked by comparing the row's big spec with the specId given at construction.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.order.ChangePackData;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class ChangePackAdapter2 extends BaseListAdapter<ChangePackData> {

    private long specId;

    public ChangePackAdapter2(Activity activity,List<ChangePackData> datas,int resId,long specId) {
        super(activity, datas, resId);
        this.specId = specId;
    }

    @Override
    public void convert(int position, ViewHolder holder, ChangePackData element) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_spec = (TextView) holder.getView(R.id.tv_spec);

        // When the row's big spec matches specId the small product's name and size are shown,
        // otherwise the big product's, so the row offers the counterpart of the current spec.
        if (element.getBigSpec()==specId){
            tv_name.setText(element.getSmallProductName());
            tv_spec.setText(element.getSmallSpecSize());
        } else {
            tv_name.setText(element.getBigProductName());
            tv_spec.setText(element.getBigSpecSize());
        }
    }
}
