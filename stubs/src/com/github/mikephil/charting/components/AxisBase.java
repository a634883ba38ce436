// Stand-in for MPAndroidChart 3.0: an axis with its line, grid lines and labels. LineChart reads
// its fields when it draws; an axis minimum that is not set (NaN) follows the data.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public boolean drawLabels = true;
    public int axisLineColor = Color.GRAY;
    public int gridColor = Color.GRAY;
    public IAxisValueFormatter valueFormatter;
    public float axisMinimum = Float.NaN;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** The labels fall on the entries (x) and on five even steps (y) already. */
    public void setGranularityEnabled(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
