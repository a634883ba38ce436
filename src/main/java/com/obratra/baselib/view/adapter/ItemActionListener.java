package com.obratra.baselib.view.adapter;

/**
 * Receives taps from a BaseListAdapter row. A row tap arrives as onItemClick with the row id
 * R.id.parentId, a long press as onItemLongClick; taps on a row's own buttons arrive as
 * onItemAction with the button's id. Override the ones you need.
 */
public abstract class ItemActionListener<T> {

    public void onItemClick(T item, int viewId, int position) {
        onItemAction(item, viewId, position);
    }

    public void onItemLongClick(T item, int viewId, int position) {
    }

    public void onItemAction(T item, int actionId, int position) {
        handleAction(item, actionId, position);
    }

    /**
     * The same call as onItemAction, under the name some adapters use.
     */
    public void onAction(T item, int actionId, int position) {
        onItemAction(item, actionId, position);
    }

    /**
     * Reached from onItemAction when that is not overridden.
     */
    public void handleAction(T item, int actionId, int position) {
    }
}
