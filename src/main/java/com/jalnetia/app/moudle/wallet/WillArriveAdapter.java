/*
 * Binds each pending-commission record to a list row and picks its two detail lines by record kind
 * and by whether the logged-in user is the seller.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.wallet.WillArriveBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class WillArriveAdapter extends BaseListAdapter<WillArriveBean> {


    public WillArriveAdapter(Activity context, List<WillArriveBean> listData, int itemLayoutId) {
        super(context, listData, itemLayoutId);
    }

    @Override
    public void convert(int postion, ViewHolder viewHolder, WillArriveBean item) {
        viewHolder.getView(R.id.tv_name, TextView.class).setText(item.getPaymentVOType().getText());
        // Records whose type text is 货款金额 show the order code and the seller's nickname; every
        // other type shows the product name first, then a line that depends on the seller.
        if (item.getPaymentVOType().getText().equals("货款金额")) {
            viewHolder.getView(R.id.tv_order, TextView.class).setText("订单号：" + item.getSaleOrderCode());
            viewHolder.getView(R.id.tv_orderid, TextView.class).setText("销售员:" + item.getSalerNickname());
        } else {
            // Seller ids are compared as strings, so the numeric user id is turned into text
            // first. A match shows the order code, otherwise the seller's nickname is shown after
            // the 好友 prefix.
            if (item.getSalerId().equals("" + MbbAplication.getInstance().getUser().getUserId())) {
                viewHolder.getView(R.id.tv_order, TextView.class).setText(item.getProductName());
                viewHolder.getView(R.id.tv_orderid, TextView.class).setText("订单号：" + item.getSaleOrderCode());
            } else {
                viewHolder.getView(R.id.tv_order, TextView.class).setText(item.getProductName());
                viewHolder.getView(R.id.tv_orderid, TextView.class).setText("好友：" + item.getSalerNickname());
            }
        }
        // Time and date come from the same commission timestamp but go to two separate views. The
        // amount is in cents and always gets a leading plus sign.
        viewHolder.getView(R.id.tv_minute, TextView.class).setText(CommonUtils.formatTime(item.getCommissionTime()));
        viewHolder.getView(R.id.tv_date, TextView.class).setText(CommonUtils.formatDate(item.getCommissionTime()));
        viewHolder.getView(R.id.tv_money, TextView.class).setText("+" + CommonUtils.centsToString(item.getCommission()));
    }
}
