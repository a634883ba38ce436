// Stand-in for MPAndroidChart 3.0: the data of a line chart, the one line its callers give.
package com.github.mikephil.charting.data;

public class LineData {
    public final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }
}
