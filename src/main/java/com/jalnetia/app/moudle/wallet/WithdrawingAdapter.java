/*
 * Binds in-progress withdrawal records to rows: the event text joined with the bank name, the
 * formatted creation time, and the cents amount shown with a leading plus.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.Withdrawingbean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class WithdrawingAdapter extends BaseListAdapter<Withdrawingbean> {
    public WithdrawingAdapter(Activity context, List<Withdrawingbean> listData, int itemLayoutId) {
        super(context, listData, itemLayoutId);
    }

    @Override
    public void convert(int postion, ViewHolder viewHolder, Withdrawingbean item) {
        // The name line is the event text, a spaced dash, then the bank name; for example, text A
        // and bank B give "A — B".
        viewHolder.getView(R.id.tv_name, TextView.class).setText(item.getPaymentEvent().getText()+" — "+item.getBankName());
        viewHolder.getView(R.id.tv_time, TextView.class).setText(CommonUtils.formatDateTime(item.getCreateTime()));
        viewHolder.getView(R.id.tv_money, TextView.class).setText("+"+CommonUtils.centsToString(item.getAmount()));
    }
}
