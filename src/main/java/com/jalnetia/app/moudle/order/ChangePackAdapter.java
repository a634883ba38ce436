/*
 * Binds the rows of a pack-conversion list. The first row shows the item's own product name and
 * spec. Each later row shows the other side of a conversion rule together with its ratio. The
 * minus and plus buttons pass clicks to the adapter's listener along with the row position. The
 * spec id given at construction decides which side of a rule counts as the other side.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetia.app.model.order.ChangePackData;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class ChangePackAdapter extends BaseListAdapter<ChangePackData> {
    /**
     * Compared with each item's big spec to decide whether the small or the big side of the rule
     * is displayed.
     */
    private long bigSpecId;
    /**
     * Overwritten on every convert call, so it only ever holds the count of the row bound most
     * recently.
     */
    private int changeNum;
    public ChangePackAdapter(Activity context, List<ChangePackData> data, int layoutId, long bigSpecId) {
        super(context, data, layoutId);
        this.bigSpecId=bigSpecId;
    }
    @Override
    public void convert(int position, ViewHolder holder, final ChangePackData item) {
        TextView tv_productName= holder.getView(R.id.tv_productName);
        TextView tv_spec=holder.getView(R.id.tv_spec);
        Button reduction_button= holder.getView(R.id.reduction_button);
        Button add_button= holder.getView(R.id.add_button);
        TextView number_text= holder.getView(R.id.number_text);
        TextView tv_scale=holder.getView(R.id.tv_scale);
        changeNum=item.getChangenum();
        // Row 0 hides the ratio text and shows the item's own name and spec rather than a rule
        // side.
        if(position==0){
            ViewUtils.hide(tv_scale);
            tv_productName.setText(item.getProductName());
            tv_spec.setText(item.getSpec());
        }else{
            ViewUtils.show(tv_scale);
            // When the item's big spec equals bigSpecId, the small side is shown with the ratio as
            // 1:quantity; otherwise the big side is shown as quantity:1. Example: quantity 6 gives
            // 1:6 or 6:1.
            if(item.getBigSpec()==bigSpecId){
                tv_productName.setText(item.getSmallProductName());
                tv_spec.setText(item.getSmallSpecSize());
                tv_scale.setText("转换比例1:"+item.getQuantity());
            }else{
                tv_productName.setText(item.getBigProductName());
                tv_spec.setText(item.getBigSpecSize());
                tv_scale.setText("转换比例"+item.getQuantity()+":1");
            }
        }
        number_text.setText(""+changeNum);
        // Both buttons report the same item and position, and only the action id tells the
        // listener which one was tapped. The listener is called without a null check, so it needs
        // to be set before a tap.
        reduction_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(item, R.id.reduction_button,position);
            }
        });
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(item, R.id.add_button,position);
            }
        });
    }

}
