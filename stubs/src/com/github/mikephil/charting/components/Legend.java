// Stand-in for MPAndroidChart 3.0: the chart's legend; its callers switch it off and LineChart
// draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
