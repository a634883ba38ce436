/*
 * Shows each IndexIconBean as a grid cell with its name and large icon. It reads the list it was
 * given by reference, so the owner can refill that list and call notifyDataSetChanged. Recycled
 * cells reuse a cached ViewHolder. getItem returns null, so callers look items up in their own
 * list by position.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class IndexIconGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<IndexIconBean> icons;




    /**
     * Stores the list reference rather than a copy, so changes the owner makes are what getCount
     * and getView see.
     */
    public IndexIconGridAdapter(List<IndexIconBean> icons, Activity activity) {
        this.activity = activity;
        this.icons=icons;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_index_layout, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.text);
            holder.iconImage = (ImageView) view.findViewById(R.id.icon_image);
            holder.tagImage = (ImageView) view.findViewById(R.id.iv_tag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.nameText.setText(icons.get(i).getName());

        // Always uses the large icon name, whereas EditableIndexIconAdapter chooses between large
        // and regular.
        CommonUtils.setImageByNameQuietly(activity,icons.get(i).getLargeiconName(),holder.iconImage);


        return view;
    }

    class ViewHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView tagImage;
    }


}
