// Stand-in for MPAndroidChart 3.0: the points of one line and how it is drawn (sizes in dp),
// with the library's defaults. LineChart reads its fields when it draws; it draws no highlight,
// as it takes no touch.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet {
    public final List<Entry> entries;
    public int color = Color.rgb(140, 234, 255);
    public float lineWidth = 2.5f;
    public boolean drawFilled;
    public Drawable fillDrawable;
    public boolean drawCircles = true;
    public int circleColor = Color.rgb(140, 234, 255);
    public float circleRadius = 8f;
    public boolean drawValues = true;
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 17f;

    /**
     * The label is dropped here, unlike the library's LineDataSet, which keeps it as the set's
     * name (shown, for example, in the legend).
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry entry : entries) {
            min = Math.min(min, entry.getY());
        }
        return min;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /**
     * This stub ignores the colour. MPAndroidChart stores it as the colour of the selected-value
     * highlight.
     */
    public void setHighLightColor(int color) {
    }
}
