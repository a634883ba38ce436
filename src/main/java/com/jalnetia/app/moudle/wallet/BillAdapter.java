/*
 * Lists payment records, one row per PaymentBook, showing the event type label, the formatted
 * time, a signed amount and an icon chosen by the amount's sign. Each row is inflated once and
 * then reused through a BillViewHolder kept in its tag. getView reads every field from the list
 * the adapter was built with on each bind. Updating that list and calling notifyDataSetChanged
 * therefore refreshes the rows.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.PaymentBook;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class BillAdapter extends BaseAdapter {

    List<PaymentBook> payments;
    Context context;

    LayoutInflater inflater;

    public BillAdapter(List<PaymentBook> payments, Context context) {
        this.payments = payments;
        this.context = context;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return payments == null ? 0 : payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments == null ? 0 : payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;

        // A non-null convertView already carries its holder, so the four view lookups only happen
        // for newly inflated rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_layout, null);

            holder = new BillViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_extType);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_createTime);
            holder.iconView = (ImageView) convertView.findViewById(R.id.im_type);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        // A record may come without a payment event type; the type text is then left empty.
        if (payments.get(position).getPaymentEventType() != null) {
            holder.typeText.setText(payments.get(position).getPaymentEventType().getText());
        } else {
            holder.typeText.setText("");
        }
        holder.timeText.setText(CommonUtils.formatDateTime(payments.get(position).getPaymentBookTime()));
        // Zero counts as income: an amount of 0 shows "+" followed by
        // CommonUtils.centsToString(0), with the income icon.
        if (payments.get(position).getAmount() >= 0) {
            holder.amountText.setText("+" + CommonUtils.centsToString(payments.get(position).getAmount()));
            holder.iconView.setImageResource(R.drawable.icon_team_my);
        } else {
            // Negative amounts get no "+" prefix and show the other icon.
            holder.amountText.setText(CommonUtils.centsToString(payments.get(position).getAmount()));
            holder.iconView.setImageResource(R.drawable.icon_crash_wd);
        }
        return convertView;
    }


    /**
     * Holds the three text views and the icon of one inflated row so later binds reuse them.
     */
    class BillViewHolder {
        TextView typeText, amountText, timeText;
        ImageView iconView;

    }
}
