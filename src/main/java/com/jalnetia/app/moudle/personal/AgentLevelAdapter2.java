/*
 * Shows agent level rows, each with its level text and team size, and highlights at most one row
 * in the app color while the rest stay black. selectItem rebuilds the selection flags from the
 * current data, marks one position and asks the list to redraw; convert then colors each row from
 * those flags.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.widget.TextView;

import com.jalnetia.app.model.personal.InviteUserStatus;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class AgentLevelAdapter2 extends BaseListAdapter<InviteUserStatus.AgentLevelStatsBean> {
    /**
     * Holds one flag per row. It stays null until selectItem runs, and convert treats a missing
     * flag as not selected.
     */
    private boolean[] selected;

    public AgentLevelAdapter2(Activity activity, List<InviteUserStatus.AgentLevelStatsBean> list, int i) {
        super(activity, list, i);
    }

    private void resetSelection(List<InviteUserStatus.AgentLevelStatsBean> list) {
        selected = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            selected[i] = false;
        }
    }

    /**
     * Any earlier selection is dropped because the flags array is rebuilt at the current data
     * size, so a position outside that size throws ArrayIndexOutOfBoundsException.
     */
    public void selectItem(int position) {
        resetSelection(getData());
        selected[position] = true;
        notifyDataSetChanged();
    }

    @Override
    public void convert(int position, ViewHolder holder, InviteUserStatus.AgentLevelStatsBean item) {
        final TextView text = (TextView) holder.getView(R.id.popu_text);
        final TextView number = (TextView) holder.getView(R.id.popu_number);
        text.setText(item.getAgentLevel().getText());
        number.setText(item.getTeamSize()+"");

        // The length check covers rows added after the last selectItem call: the flags array keeps
        // its old size, so those extra rows are drawn as unselected.
        if (selected != null && position < selected.length && selected[position]) {
            text.setTextColor(getContext().getResources().getColor(R.color.app_color));
            number.setTextColor(getContext().getResources().getColor(R.color.app_color));

        } else {
            text.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
            number.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
        }
    }
}
