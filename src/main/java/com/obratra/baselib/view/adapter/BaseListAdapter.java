/*
 * Adapts a caller-owned list to a ListView or GridView, one inflated layout per row. getView
 * builds a new row or takes a recycled one, calls convert and then bindView so a subclass can fill
 * it. When a listener is set, it also attaches tap and long-press handlers for that row's item and
 * position. The several getters return the same context and list.
 */
package com.obratra.baselib.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obratra.baselib.R;

import java.util.List;

/**
 * List adapter over a caller-owned list: each row is inflated from one layout and filled by
 * convert. With an ItemActionListener set, a row tap reports onItemClick(item, R.id.parentId,
 * position) and a long press onItemLongClick.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> dataList;
    protected int layoutId;
    protected ItemActionListener<T> itemActionListener;
    /** The same listener, under the name some adapters read it by. */
    protected ItemActionListener<T> listener;

    /**
     * The list is kept as given, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public BaseListAdapter(Activity context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public Activity getContext() {
        return context;
    }

    public Activity getActivity() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    public List<T> getDatas() {
        return dataList;
    }

    public List<T> getList() {
        return dataList;
    }

    public void setItemActionListener(ItemActionListener<T> listener) {
        this.itemActionListener = listener;
        this.listener = listener;
        // Redraws the rows so the ones already shown get the click handlers.
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(ItemActionListener<T> listener) {
        setItemActionListener(listener);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated against the parent without being attached, so its layout params
        // suit the list. A recycled row reuses the ViewHolder stored in its tag.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        final T item = getItem(position);
        // Both hooks run, in this order, so a subclass can fill the row in either one.
        convert(position, holder, item);
        bindView(position, holder, item);
        if (itemActionListener != null) {
            // The handlers are set again on every bind with this call's item and position, so a
            // recycled row reports the item it now shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // R.id.parentId is passed as the view id for a tap on the whole row.
                    itemActionListener.onItemClick(item, R.id.parentId, position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemActionListener.onItemLongClick(item, R.id.parentId, position);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return holder.getConvertView();
    }

    /**
     * Fills one row; the adapters override this or bindView.
     */
    public void convert(int position, ViewHolder holder, T item) {
    }

    public void bindView(int position, ViewHolder holder, T item) {
    }
}
