/*
 * Binds rows that each pair a payment event type with a colored dot and the amount after a yuan
 * sign. The dot's color comes from WalletPieView.colors, picked by the row's position.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.WalletChartData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleView;
import com.obratra.baselib.view.WalletPieView;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class WalletChartAdapter extends BaseListAdapter<WalletChartData.PaymentBookVoList> {

    public WalletChartAdapter(Activity activity, List<WalletChartData.PaymentBookVoList> list, int layoutItemId) {
        super(activity, list, layoutItemId);
    }

    @Override
    public void convert(int position, ViewHolder holder, WalletChartData.PaymentBookVoList item) {
        holder.findView(R.id.tv_type, TextView.class).setText(item.getPaymentEventType().getText());
        // The position indexes WalletPieView.colors directly, so the list may hold no more items
        // than that array has colors; a row beyond its length throws
        // ArrayIndexOutOfBoundsException.
        holder.findView(R.id.circleview, CircleView.class).setColor(WalletPieView.colors[position]);
        holder.findView(R.id.tv_amount, TextView.class).setText("¥" + CommonUtils.centsToString(item.getAmount()));
    }
}
