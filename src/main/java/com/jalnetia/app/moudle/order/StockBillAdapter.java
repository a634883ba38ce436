/*
 * Fills one stock bill row for each Stockbillitems element. The row shows a signed quantity with
 * an in or out icon, the product name, the reason text and an order number whose label depends on
 * the reason code. It also shows the formatted creation time, the size, and a tag styled by
 * inventory type. All work happens in convert, which sets every view on each call from the element
 * alone.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.order.Stockbillitems;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class StockBillAdapter extends BaseListAdapter<Stockbillitems> {

    public StockBillAdapter(Activity activity,List<Stockbillitems> datas,int resId) {
        super(activity, datas, resId);
    }

    @Override
    public void convert(int position, ViewHolder holder, Stockbillitems element) {
        ImageView iv_tag = (ImageView) holder.getView(R.id.iv_tag);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_stockname = (TextView) holder.getView(R.id.tv_stockname);
        TextView tv_orderid = (TextView) holder.getView(R.id.tv_orderid);
        TextView tv_createTime = (TextView) holder.getView(R.id.tv_createTime);
        TextView tv_spec = (TextView) holder.getView(R.id.tv_spec);
        TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
        TextView tv_physicals = (TextView) holder.getView(R.id.tv_physicals);

        // Only quantities above zero get an explicit plus sign, e.g. 5 shows "+5" with the first
        // icon. Zero and negatives take the else branch and keep their own sign, so 0 shows "0"
        // and -3 shows "-3", both with the second icon.
        if (element.getQuantity()>0){
            tv_physicals.setText("+"+element.getQuantity());
            iv_tag.setImageResource(R.drawable.ruku);
        } else {
            tv_physicals.setText(""+element.getQuantity());
            iv_tag.setImageResource(R.drawable.chuku);
        }

        tv_name.setText("商品名称："+element.getProductName());
        tv_stockname.setText(element.getReason().getText());
        // Visibility is set in both branches so a row never keeps the state of an earlier element.
        // Reason code 2 and code 8 each get their own label for the code, and every other reason
        // code uses the generic order-number label.
        if (CommonUtils.isNotBlankOrNull(element.getSaleOrderCode())){
            ViewUtils.show(tv_orderid);
            if (element.getReason().getCode()==2){
                tv_orderid.setText("提货单号:"+element.getSaleOrderCode());
            } else if (element.getReason().getCode()==8){
                tv_orderid.setText("发货单号:"+element.getSaleOrderCode());
            } else {
                tv_orderid.setText("订单编号:"+element.getSaleOrderCode());
            }
        } else {
            ViewUtils.hide(tv_orderid);
        }

        tv_createTime.setText(CommonUtils.formatDateTime(element.getCreateTime()));
        tv_spec.setText("规格："+element.getSize());

        // Inventory type code 1 gets the green stroke, the app color and the "实物" label. Any other
        // code, not only 2, gets the orange stroke, the base color and "虚拟".
        if (element.getInventoryType().getCode()==1){
            tv_tag.setBackgroundResource(R.drawable.bg_green_stroke);
            tv_tag.setTextColor(getContext().getResources().getColor(R.color.app_color));
            tv_tag.setText("实物");
        } else {
            tv_tag.setBackgroundResource(R.drawable.bg_orange_stroke);
            tv_tag.setTextColor(getContext().getResources().getColor(R.color.base_color));
            tv_tag.setText("虚拟");
        }
    }
}
