/*
 * Binds records of funds not yet withdrawable into rows. Each row shows the event and extra type
 * labels joined by a dash, the creation time, the amount with a leading "+", and the event note.
 * BaseListAdapter handles inflation and recycling and calls convert for each row it binds.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.UnWithDrawData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class UnWithdrawAdapter extends BaseListAdapter<UnWithDrawData> {

    public UnWithdrawAdapter(Activity activity, List<UnWithDrawData> listData, int layoutItemId) {
        super(activity, listData, layoutItemId);
    }

    @Override
    public void convert(int position, ViewHolder holder, UnWithDrawData data) {

        holder.findView(R.id.tv_name, TextView.class)
                .setText(data.getPaymentEvent().getText() + " — " + data.getExtType().getText());
        holder.findView(R.id.tv_time, TextView.class).setText(CommonUtils.formatDateTime(data.getCreateTime()));
        // The "+" is prepended whatever the amount's sign.
        holder.findView(R.id.tv_money, TextView.class).setText("+" + CommonUtils.centsToString(data.getAmount()));
        holder.findView(R.id.tv_product, TextView.class).setText(data.getEventNote());

    }
}
