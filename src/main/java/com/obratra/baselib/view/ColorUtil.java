package com.obratra.baselib.view;

import android.graphics.Color;

/**
 * Colours given as text by the server.
 */
public class ColorUtil {

    /**
     * "#RRGGBB" or "#AARRGGBB", the "#" optional.
     */
    public static int parseColor(String color) {
        String text = color.trim();
        return Color.parseColor(text.startsWith("#") ? text : "#" + text);
    }
}
