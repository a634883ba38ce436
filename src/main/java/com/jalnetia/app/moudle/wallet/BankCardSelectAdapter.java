/*
 * Supplies the rows of a single-choice list of bank cards, each one line made of the bank name and
 * the card's last four digits. The adapter reads from the list it was given. A caller that adds
 * cards to that list and calls notifyDataSetChanged sees them without building a new adapter. Rows
 * are reused through a BankCardItemHolder kept in each view's tag.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class BankCardSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BankCardBean> cards;

    public BankCardSelectAdapter(List<BankCardBean> cards, Context context) {
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards == null ? 0:cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards == null?0:cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardItemHolder holder;
        // Only a new row needs inflating and its text view looked up; a recycled row brings its
        // holder in the tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_ship_layout,null);

            holder = new BankCardItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bankName);

            convertView.setTag(holder);
        }else{
            holder = (BankCardItemHolder) convertView.getTag();
        }
        // Builds one label from the bank name and CommonUtils.getBankCardLast4, with the last
        // digits wrapped in full-width brackets.
        holder.nameText.setText(cards.get(position).getBankName()+"（尾号 "+ CommonUtils.getBankCardLast4(cards.get(position))+"）");
        return convertView;
    }

    class BankCardItemHolder{
        TextView nameText;
    }
}
