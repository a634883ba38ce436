/*
 * Renders payment channels as list rows, each with an icon, a name, an optional balance and a
 * checkbox. The checked state is not kept in the row views. It is kept in a map keyed by the
 * channel code, and convert reads that map on every bind, so recycled rows show the right state.
 * selectFirst and clearSelection rewrite the map, and getCheckedMap lets outside code read or
 * change it. Neither method calls notifyDataSetChanged itself, so the checkboxes change only when
 * the list next redraws.
 */
package com.jalnetia.app.moudle.good;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.pay.ChannelData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class PayChannelAdapter extends BaseListAdapter<ChannelData> {
    /**
     * A missing key counts as unchecked. Channels that share a code share a single state.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();

    public PayChannelAdapter(Activity activity, List<ChannelData> list, int layoutId) {
        super(activity, list, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder holder, ChannelData channel) {
        ImageView payIcon = (ImageView) holder.getView(R.id.pay_icon);
        TextView payName = (TextView) holder.getView(R.id.tv_payname);
        TextView balance = (TextView) holder.getView(R.id.tv_balance);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // A null balance hides the label. For example, a balance of 12.5 shows "(¥12.5)".
        if (channel.getBalance() == null) {
            ViewUtils.hide(balance);
        } else {
            ViewUtils.show(balance);
            balance.setText("(¥" + channel.getBalance() + ")");
        }
        // The null check comes first so that a missing entry is never unboxed. Both branches set
        // the checkbox because the holder's views are reused from other rows.
        if (checkedMap.get(channel.getPayChannel()) != null && checkedMap.get(channel.getPayChannel())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        payName.setText(channel.getViewPayChannel().getText());

        // A blank icon URL falls back to a local image found by the channel code. Otherwise the
        // URL is loaded, with icon_other_pay as the fallback drawable.
        if (CommonUtils.isBlankOrNull(channel.getPayIcon())) {
            CommonUtils.setImageByName(getContext(), channel.getPayChannel(), payIcon);
        } else {
            ImageLoader.getInstance().displayImage(channel.getPayIcon(), payIcon, CommonUtils.createImageOptions(R.drawable.icon_other_pay));
        }
    }

    public void selectFirst() {
        // Index 0 is set to true and every other channel to false. An empty list leaves the map
        // unchanged.
        for (int i = 0; i < getList().size(); i++) {
            if (i == 0) {
                getCheckedMap().put(getList().get(i).getPayChannel(), true);
            } else {
                getCheckedMap().put(getList().get(i).getPayChannel(), false);
            }
        }
    }

    /**
     * Only channels currently in the list are set to false. Keys for channels no longer listed
     * keep their old value.
     */
    public void clearSelection() {
        for (int i = 0; i < getList().size(); i++) {
            getCheckedMap().put(getList().get(i).getPayChannel(), false);
        }
    }

    public HashMap<String, Boolean> getCheckedMap() {
        return checkedMap;
    }
}
