package com.obratra.baselib.view;

/**
 * An adapter whose items DragGridView can move: the item at oldPosition goes to newPosition.
 */
public interface ReorderableAdapter {

    void moveItem(int oldPosition, int newPosition);
}
