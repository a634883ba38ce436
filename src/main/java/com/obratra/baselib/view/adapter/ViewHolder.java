/*
 * Caches a row's child views by id, so each findViewById runs once per id for a given row view.
 * The holder tags itself onto that view, so an adapter can get it back from a recycled view. Every
 * typed and renamed getter ends in getView.
 */
package com.obratra.baselib.view.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row's views by id, so each is looked up once per row view.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag is how an adapter gets this holder back from a recycled view, through getTag.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // An id with no matching view stores null, so that id is looked up again on every call.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V getView(int id, Class<V> type) {
        return type.cast(getView(id));
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public <V extends View> V findView(int id, Class<V> type) {
        return getView(id, type);
    }

    public <V extends View> V getTypedView(int id, Class<V> type) {
        return getView(id, type);
    }

    public <V extends View> V getViewAs(int id, Class<V> type) {
        return getView(id, type);
    }
}
