/*
 * Lists SuperiorData nicknames and highlights one selected row in the app color, showing all other
 * rows in black. select() resets the flag array to the current data, marks a single index and
 * redraws, and convert reads that array to color each row.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.widget.TextView;

import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.jalnetia.app.model.good.SuperiorData;
import com.niubang.app.R;

import java.util.List;

public class SuperiorSelectAdapter extends BaseListAdapter<SuperiorData> {
    /**
     * Holds one flag per row, as sized at the last select() call; convert indexes into it, so
     * select must run before rows are bound.
     */
    private boolean[] selected;

    public SuperiorSelectAdapter(Activity activity, List<SuperiorData> selectdatas, int layoutId) {
        super(activity, selectdatas, layoutId);
    }

    private void initSelection(List<SuperiorData> datas) {
        selected = new boolean[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            selected[i] = false;
        }
    }

    /**
     * Rebuilding the array each time leaves exactly one row marked. For example, select(2) on five
     * rows gives false, false, true, false, false; an index outside the data throws
     * ArrayIndexOutOfBoundsException.
     */
    public void select(int position) {
        initSelection(getDatas());
        selected[position] = true;
        notifyDataSetChanged();
    }


    @Override
    public void convert(int position, ViewHolder viewHolder, SuperiorData superiorData) {
        TextView nameText = (TextView) viewHolder.getView(R.id.popu_text);
        nameText.setText(superiorData.getNickname());
        // Rows are recycled, so both branches set the color explicitly to avoid leftover
        // highlighting.
        if (selected[position]) {
            nameText.setTextColor(getContext().getResources().getColor(R.color.app_color));
        } else {
            nameText.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
        }
    }
}
