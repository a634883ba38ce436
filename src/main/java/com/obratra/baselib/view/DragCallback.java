package com.obratra.baselib.view;

/**
 * Told when a DragGridView drag starts and ends, with the dragged item's position.
 */
public interface DragCallback {

    void onDragStart(int position);

    void onDragEnd(int position);
}
