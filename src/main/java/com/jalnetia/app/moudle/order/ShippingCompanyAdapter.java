/*
 * Lists shipping company names in a plain ListView adapter, caching each row's name TextView in a
 * holder stored as the view's tag so that recycled rows skip the lookup.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetia.app.model.order.ShippingCompanyBean;
import com.niubang.app.R;

import java.util.List;

public class ShippingCompanyAdapter extends BaseAdapter {
    private List<ShippingCompanyBean> companies;
    private LayoutInflater inflater;

    public ShippingCompanyAdapter(List<ShippingCompanyBean> companies, Context context) {
        this.companies = companies;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies == null ? 0 : companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder created only when no recycled view is supplied;
        // otherwise the holder kept in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ship_layout, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_bankName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(companies.get(position).getCompanyName());
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }
}
