/*
 * Binds a list of bank cards to rows that alternate between two layouts: a red one for even
 * positions and a blue one for odd ones. getItemViewType picks the layout from the position.
 * getViewTypeCount tells the ListView there are two kinds, so a recycled row is only handed back
 * to a position of the same kind. getView inflates or reuses a row and fills in the bank name and
 * the card's last four digits, keeping the row's two text views in a BankCardViewHolder stored as
 * the view's tag.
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

public class BankCardListAdapter extends BaseAdapter {
    private List<BankCardBean> cards;
    private LayoutInflater inflater;

    private Context context;

    public BankCardListAdapter(List<BankCardBean> cards, Context context) {
        this.cards = cards;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards == null ? 0 : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Maps each row style to the int the ListView uses as a view type; the codes must stay within
     * 0 to getViewTypeCount() - 1.
     */
    public enum BankCardColor {
        RED(0), BLUE(1);
        private int colorCode;

        private BankCardColor(int colorCode) {
            this.colorCode = colorCode;
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Even positions get RED (0) and odd positions get BLUE (1); for example, position 3 gives
        // 3 % 2 = 1, the blue layout.
        return position % 2 == 0 ? BankCardColor.RED.colorCode : BankCardColor.BLUE.colorCode;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes getItemViewType can return, two here.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because the two view types keep separate recycle pools, a non-null convertView in this
        // branch was inflated from the red layout, and its tag is a holder for that layout.
        if (BankCardColor.RED.colorCode == getItemViewType(position)) {
            BankCardViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_bank_layout_red, null);

                holder = new BankCardViewHolder();
                holder.bankNameText = (TextView) convertView.findViewById(R.id.tv_bankName);
                holder.bankNumText = (TextView) convertView.findViewById(R.id.bank_num);
                convertView.setTag(holder);
            } else {
                holder = (BankCardViewHolder) convertView.getTag();
            }
            holder.bankNameText.setText(cards.get(position).getBankName());
            holder.bankNumText.setText(CommonUtils.getBankCardLast4(cards.get(position)));


        } else {
            BankCardViewHolder holder;
            if (null == convertView) {
                // A fresh row for odd positions; apart from the layout, the binding matches the
                // red branch.
                convertView = inflater.inflate(R.layout.item_bank_layout_blue, null);
                holder = new BankCardViewHolder();
                holder.bankNameText = (TextView) convertView.findViewById(R.id.tv_bankName);
                holder.bankNumText = (TextView) convertView.findViewById(R.id.bank_num);
                convertView.setTag(holder);
            } else {
                holder = (BankCardViewHolder) convertView.getTag();
            }
            holder.bankNameText.setText(cards.get(position).getBankName());
            holder.bankNumText.setText(CommonUtils.getBankCardLast4(cards.get(position)));
        }

        return convertView;
    }

    /**
     * Caches the text views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class BankCardViewHolder {
        TextView bankNameText, bankNumText;

    }
}
