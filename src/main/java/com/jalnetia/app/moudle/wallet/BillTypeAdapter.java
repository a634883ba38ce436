/*
 * Supplies rows for a list of bill types, each shown as the text of its payment event type. It
 * reuses the single-line item layout that the bank card picker also uses. Recycled rows keep their
 * text view in a BillTypeViewHolder tag.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.BilltypeCommon;
import com.niubang.app.R;

import java.util.List;

public class BillTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BilltypeCommon> billTypes;

    public BillTypeAdapter(List<BilltypeCommon> billTypes, Context context) {
        this.billTypes = billTypes;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return billTypes == null ? 0 : billTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return billTypes == null ? 0 : billTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillTypeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ship_layout, null);

            holder = new BillTypeViewHolder();
            // The id tv_bankName belongs to the shared item_ship_layout; here that view holds the
            // bill type label.
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_bankName);

            convertView.setTag(holder);
        } else {
            holder = (BillTypeViewHolder) convertView.getTag();
        }
        // Every BilltypeCommon in the list must carry a payment event type, since its text is read
        // directly here.
        holder.typeText.setText(billTypes.get(position).getPaymentEventType().getText());
        return convertView;
    }

    class BillTypeViewHolder {
        TextView typeText;
    }
}
