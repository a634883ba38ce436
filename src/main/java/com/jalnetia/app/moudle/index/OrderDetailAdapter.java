/*
 * Binds one order per row: id, time, an achievement or profit figure chosen by orderType, the
 * order amount, and a nested list of product lines inflated fresh on each bind.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter<OrderDetail> {

    /**
     * 0 selects achievement figures and the purchase-marker logic; any other value selects profit.
     */
    private int orderType;

    public OrderDetailAdapter(Activity activity, List<OrderDetail> items, int layout, int orderType) {
        super(activity, items, layout);
        this.orderType = orderType;
    }

    @Override
    public void convert(int position, ViewHolder holder, OrderDetail item) {
        holder.getView(R.id.tv_orderid, TextView.class).setText("订单编号:" + item.getOrderId());
        holder.getView(R.id.tv_time, TextView.class).setText(CommonUtils.formatDateTime(item.getCreateTime()));
        // Label and value both follow orderType, e.g. 0 gives 业绩 with the achievement amount and 1
        // gives 利润 with the profit, each rendered by Html.fromHtml in orange after a ¥ sign.
        holder.getView(R.id.tv_achofcom, TextView.class).setText(Html.fromHtml((orderType == 0 ? "业绩" : "利润") + "：<font color = '#ff7518'><h>" + "¥" + CommonUtils.centsToString((orderType == 0 ? item.getOrderAchievement() : item.getOrderProfit())) + "</h></font>"));
        holder.getView(R.id.tv_amount, TextView.class).setText(Html.fromHtml("订单金额：<font color = '#ff7518'><h>" + "¥" + CommonUtils.centsToString(item.getOrderAmount()) + "</h></font>"));

        ImageView purchaseIv = (ImageView) holder.getView(R.id.im_purchase);
        // The purchase marker's visibility is set only for orderType 0, where stock orders hide it
        // and others show it; for other types the view keeps whatever state it already has.
        if (orderType == 0) {
            if (item.isStockOrder()) {
                ViewUtils.hide(purchaseIv);
            } else {
                ViewUtils.show(purchaseIv);
            }
        }

        LinearLayout ll_add = (LinearLayout) holder.getView(R.id.ll_add);
        // Rows are recycled, so the previous order's product views are cleared first; without this
        // each bind would append to the old lines.
        ll_add.removeAllViews();

        for (int i = 0; i < item.getItems().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.add_order_layout, null);
            ImageView logoIm = (ImageView) view.findViewById(R.id.iv_logo);
            TextView productname = (TextView) view.findViewById(R.id.tv_productName);
            TextView count = (TextView) view.findViewById(R.id.tv_price);
            TextView number = (TextView) view.findViewById(R.id.tv_quantity);
            TextView size = (TextView) view.findViewById(R.id.tv_spec);
            View v_dliver = view.findViewById(R.id.v_dliver);

            ImageLoader.getInstance().displayImage(item.getItems().get(i).getProductImage(), logoIm, CommonUtils.createImageOptions(R.drawable.default_app));
            productname.setText(item.getItems().get(i).getProductName());
            number.setText("x" + item.getItems().get(i).getQuantity());
            size.setText(item.getItems().get(i).getSize());
            count.setText(CommonUtils.centsToString(item.getItems().get(i).getSalePrice()));


            // Only the last product line has its divider shown; the others keep the state from the
            // inflated layout.
            if (i == item.getItems().size()-1){
                ViewUtils.show(v_dliver);
            }
            ll_add.addView(view);
        }
    }
}
