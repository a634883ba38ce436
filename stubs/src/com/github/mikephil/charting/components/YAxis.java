// Stand-in for MPAndroidChart 3.0: a y axis, its labels drawn outside the chart, the one position
// its callers use. LineChart draws the left one and no right one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition pos) {
    }
}
