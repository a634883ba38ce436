package com.obratra.baselib.view;

import android.view.View;
import android.widget.Toast;

/**
 * Shows and hides views. The screens call each of these under several names.
 */
public class ViewUtils {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showView(View view) {
        show(view);
    }

    public static void visible(View view) {
        show(view);
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void gone(View view) {
        hide(view);
    }

    public static void setGone(View view) {
        hide(view);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setInvisible(View view) {
        invisible(view);
    }

    /**
     * Tells the user that a list has no more records to load.
     */
    public static void showNoMoreData(View listView) {
        Toast.makeText(listView.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
    }
}
