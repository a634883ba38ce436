/*
 * Binds delivery rows that show a user's nickname, a checkbox and one inflated line per inventory
 * entry. The checked state is kept outside the views, in a map keyed by user id. convert reads
 * that map on each bind, while selectFirstOnly, clearSelection and callers of getCheckedMap write
 * to it.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.ShipmentDeliveryBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.List;

public class ShipmentDeliveryAdapter extends BaseListAdapter<ShipmentDeliveryBean> {

    /**
     * A missing key counts as unchecked, so users never touched show unticked; users sharing an id
     * share one entry.
     */
    private HashMap<Long, Boolean> checkedMap = new HashMap<>();

    public ShipmentDeliveryAdapter(Activity activity, List<ShipmentDeliveryBean> data, int layoutResId) {
        super(activity, data, layoutResId);
    }


    @Override
    public void convert(int position, ViewHolder helper, ShipmentDeliveryBean item) {
        CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
        LinearLayout addLayout = (LinearLayout) helper.getView(R.id.ll_add);
        TextView nameTextView = (TextView) helper.getView(R.id.tv_name);
        nameTextView.setText(item.getNickname());
        // Both branches set the checkbox, because a recycled row may still show the previous
        // user's state.
        if (checkedMap.get(item.getUserId()) != null && checkedMap.get(item.getUserId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Cleared first so that a recycled row does not keep the inventory lines of an earlier
        // item.
        addLayout.removeAllViews();
        if (CommonUtils.hasElements(item.getInventories())) {
            for (int i = 0; i < item.getInventories().size(); i++) {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                View parent = mInflater.inflate(R.layout.add_goodspecwithinventory, null);
                TextView nameText = (TextView) parent.findViewById(R.id.tv_name);
                TextView numText = (TextView) parent.findViewById(R.id.tv_inventory);
                nameText.setText(item.getInventories().get(i).getSize());
                numText.setText("虚拟库存：" + item.getInventories().get(i).getQuantity());
                addLayout.addView(parent);
            }
        }
    }

    public void selectFirstOnly() {
        for (int i = 0; i < getData().size(); i++) {
            // Only index 0 ends up true, but a later row with the same user id as the first
            // overwrites it with false. Empty data leaves the map unchanged.
            if (i == 0) {
                getCheckedMap().put(getData().get(i).getUserId(), true);
            } else {
                getCheckedMap().put(getData().get(i).getUserId(), false);
            }
        }
    }

    public void clearSelection() {
        for (int i = 0; i < getData().size(); i++) {
            getCheckedMap().put(getData().get(i).getUserId(), false);
        }
    }

    /**
     * Returns the map itself, so changes made by callers show on the next bind.
     */
    public HashMap<Long, Boolean> getCheckedMap() {
        return this.checkedMap;
    }


}
