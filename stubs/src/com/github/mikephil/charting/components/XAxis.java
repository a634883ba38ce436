// Stand-in for MPAndroidChart 3.0: the x axis, drawn at the bottom, the one position its callers
// use. With avoidFirstLastClipping the first and last labels are kept inside the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public boolean avoidFirstLastClipping;

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public void setPosition(XAxisPosition pos) {
    }
}
