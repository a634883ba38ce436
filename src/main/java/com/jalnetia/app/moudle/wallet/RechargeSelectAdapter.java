/*
 * Shows recharge amount options from the BaseListAdapter data, each as a text cell drawn
 * highlighted when selected and grey otherwise. select clears every flag, marks one position and
 * asks for a redraw. convert reads the flag for each row it binds.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.RechargeData;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class RechargeSelectAdapter extends BaseListAdapter<RechargeData> {

    /**
     * Parallel to getData(): entry i tells whether item i is selected. It is only allocated in
     * select, so select must run before any row is bound, and it keeps the size the data had at
     * that call.
     */
    private boolean[] selectedFlags;

    public RechargeSelectAdapter(Activity activity, List<RechargeData> list, int layoutItemId) {
        super(activity, list, layoutItemId);
    }

    private void resetSelection() {
        selectedFlags = new boolean[getData().size()];
        for (int i = 0; i < getData().size(); i++) {
            selectedFlags[i] = false;
        }
    }

    public void select(int pos) {
        resetSelection();
        // pos must be below getData().size(); with three items, select(1) leaves the flags false,
        // true, false.
        selectedFlags[pos] = true;
        notifyDataSetChanged();
    }


    @Override
    public void convert(int position, ViewHolder holder, RechargeData data) {
        TextView textView = (TextView) holder.findView(R.id.tv_amount_select);
        textView.setText(data.getSize());
        if (selectedFlags[position]) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.app_color));
            textView.setBackgroundResource(R.drawable.bg_green_stroke);
        } else {
            textView.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray_1));
            textView.setBackgroundResource(R.drawable.bg_gray_stroke);
        }
    }
}
