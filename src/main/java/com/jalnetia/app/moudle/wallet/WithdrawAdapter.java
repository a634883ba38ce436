/*
 * Lists withdrawal records with the convertView pattern. Each row is inflated once and its three
 * text views are cached in a ViewHolder stored as the row's tag. Recycled rows only have their
 * text replaced.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.WithdrawBean;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    List<WithdrawBean> items;
    Context context;
    LayoutInflater inflater;

    public WithdrawAdapter(List<WithdrawBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating with a null parent drops the row root's layout params. The holder is stored as
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_withdraw_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.tv_createTime);
            viewHolder.eventNoteView = (TextView) convertView.findViewById(R.id.tv_eventNote);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The amount is stored in cents and the create time as a raw value; both are formatted by
        // CommonUtils, while the note is shown exactly as given.
        viewHolder.amountView.setText(CommonUtils.centsToString(items.get(position).getAmount()));
        viewHolder.createTimeView.setText(CommonUtils.formatDateTime(items.get(position).getCreateTime()));
        viewHolder.eventNoteView.setText(items.get(position).getEventNote());
        return convertView;
    }

    class ViewHolder {
        TextView eventNoteView;
        TextView createTimeView;
        TextView amountView;
    }
}
