// Stand-in for MPAndroidChart 3.0: the chart's description text; its callers switch it off and
// LineChart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
