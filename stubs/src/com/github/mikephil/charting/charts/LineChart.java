// Stand-in for MPAndroidChart 3.0's LineChart: a view that draws one line of points, scaled to fit,
// with the left y axis and the bottom x axis (their lines, grid lines and labels), the area under
// the line filled with the data set's drawable, circles on the points and their values; with no
// data it shows the no-data text. It takes no touch, zoom or highlight and draws no border, grid
// background, legend or description, so the setters of those change nothing; animateXY draws the
// chart at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    private static final DecimalFormat VALUE_FORMAT = new DecimalFormat("###,###,###,##0.0");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is kept only for its setters: onDraw never reads it, whereas MPAndroidChart
     * draws a right y axis unless it is disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void clearValues() {
        // Unlike MPAndroidChart, whose clearValues empties the data object but keeps it, this
        // drops the data, so the next draw shows the no-data text.
        clear();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * dp);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        LineDataSet set = data.dataSet;
        List<Entry> entries = set.entries;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            maxY = Math.max(maxY, entry.getY());
        }
        float minY = Float.isNaN(axisLeft.axisMinimum) ? set.getYMin() : axisLeft.axisMinimum;
        // The y range ends exactly at the highest value, without the top space MPAndroidChart's y
        // axis adds by default, so the highest point touches the top edge.
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        float left = axisLeft.enabled ? 48 * dp : 8 * dp, right = getWidth() - 16 * dp;
        float top = 16 * dp, bottom = getHeight() - (xAxis.enabled ? 24 * dp : 8 * dp);

        if (axisLeft.enabled) {
            paint.setTextSize(axisLeft.textSize * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            // There are always five evenly spaced y labels and grid lines, where MPAndroidChart
            // picks rounded steps.
            for (int i = 0; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4;
                if (axisLeft.drawGridLines) {
                    paint.setColor(axisLeft.gridColor);
                    canvas.drawLine(left, y, right, y, paint);
                }
                if (axisLeft.drawLabels) {
                    paint.setColor(axisLeft.textColor);
                    canvas.drawText(label(axisLeft, minY + spanY * i / 4), left - 4 * dp, y + paint.getTextSize() / 3, paint);
                }
            }
            if (axisLeft.drawAxisLine) {
                paint.setColor(axisLeft.axisLineColor);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        Path line = new Path();
        paint.setTextSize(xAxis.textSize * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = left + (right - left) * (entries.get(i).getX() - minX) / spanX;
            ys[i] = bottom - (bottom - top) * (entries.get(i).getY() - minY) / spanY;
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
            // X grid lines and labels sit at each entry's x value, not at intervals the axis
            // computes.
            if (xAxis.enabled && xAxis.drawGridLines) {
                paint.setColor(xAxis.gridColor);
                canvas.drawLine(xs[i], top, xs[i], bottom, paint);
            }
            if (xAxis.enabled && xAxis.drawLabels) {
                String text = label(xAxis, entries.get(i).getX());
                float half = paint.measureText(text) / 2, x = xs[i];
                if (xAxis.avoidFirstLastClipping) {
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                paint.setColor(xAxis.textColor);
                canvas.drawText(text, x, bottom + paint.getTextSize() + 4 * dp, paint);
            }
        }
        if (xAxis.enabled && xAxis.drawAxisLine) {
            paint.setColor(xAxis.axisLineColor);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (set.drawFilled && set.fillDrawable != null && entries.size() > 0) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            set.fillDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            set.fillDrawable.draw(canvas);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.lineWidth * dp);
        paint.setColor(set.color);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.valueTextSize * dp);
        for (int i = 0; i < entries.size(); i++) {
            if (set.drawCircles) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(xs[i], ys[i], set.circleRadius * dp, paint);
            }
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(VALUE_FORMAT.format(entries.get(i).getY()), xs[i], ys[i] - 6 * dp, paint);
            }
        }
    }

    private String label(AxisBase axis, float value) {
        return axis.valueFormatter != null ? axis.valueFormatter.getFormattedValue(value, axis) : VALUE_FORMAT.format(value);
    }
}
