/*
 * Wealth-management screen showing a line chart of recent profit for a chosen time range above a
 * grid of wallet shortcut icons. initView styles the views and the chart in red and white, and
 * once the icon grid has been laid out it sizes the chart to fill the remaining screen height.
 * loadData starts the profit request for selectedRange and fills the icon grid. Each radio button
 * change swaps selectedRange and requests again, and showChart redraws the chart from the returned
 * list or clears its values when the list has no elements. Tapping an icon navigates through
 * IconNavigator.
 */
package com.jalnetia.app.moudle.wallet;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.model.order.ManageBean;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.IconNavigator;
import com.jalnetia.app.util.IndexIconHelper;
import com.jalnetia.app.moudle.index.EditableIndexIconAdapter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QGridView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class WealthManageActivity extends BaseActivity {

    /**
     * Range keys sent to getRecentProfit, in the same order as the left, middle and right radio
     * buttons.
     */
    private String[] rangeValues = new String[]{"LAST_WEEK", "LAST_FIFTEEN_DAYS", "LAST_MONTH"};
    /**
     * Starts at the first key, so the first load uses it before any button change.
     */
    private String selectedRange = rangeValues[0];

    private List<IndexIconBean> iconList = new ArrayList<>();
    private EditableIndexIconAdapter iconAdapter;

    private LineChart chart;
    private RadioGroup rangeGroup;
    private RadioButton leftButton, midButton, rightButton;
    private LinearLayout chartContainer;

    private TextView tipView;
    private QGridView iconGrid;

    private QTitleLayout titleLayout;

    @Override
    public void setLayout() {
        setStatusBarColor(R.color.app_red);
        setContentView(R.layout.activity_manage_layout);
    }

    @Override
    public void initView() {
        chart = (LineChart) findView(R.id.line_chart);
        rangeGroup = (RadioGroup) findView(R.id.rdgroup);
        leftButton = (RadioButton) findView(R.id.rd_left);
        midButton = (RadioButton) findView(R.id.rd_mid);
        rightButton = (RadioButton) findView(R.id.rd_right);
        tipView = (TextView) findView(R.id.tv_tip);
        chartContainer = (LinearLayout) findView(R.id.ll_chart);

        tipView.setText("近期利润(元)");
        chartContainer.setBackgroundColor(getResources().getColor(R.color.app_red));
        leftButton.setTextColor(getResources().getColorStateList(R.drawable.textcolor_red_select));
        leftButton.setBackgroundResource(R.drawable.shape_red_left);
        midButton.setTextColor(getResources().getColorStateList(R.drawable.textcolor_red_select));
        midButton.setBackgroundResource(R.drawable.shape_red_mid);
        rightButton.setTextColor(getResources().getColorStateList(R.drawable.textcolor_red_select));
        rightButton.setBackgroundResource(R.drawable.shape_red_right);

        iconGrid = (QGridView) findView(R.id.function_grideview);
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        // Sizing waits for layout because the measured heights of the grid, radio group and tip
        // are needed; the listener also reads iconList.size(), which loadData fills.
        iconGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The chart takes the screen height left over after the status bar, the fixed parts and the icon grid
                int defaultHeight = DensityUtil.screenHeight -
                        DensityUtil.getStatusBarHeight(context) -
                        DensityUtil.dip2px(context, 93) -
                        rangeGroup.getHeight() -
                        tipView.getHeight() -
                        iconGrid.getHeight();
                // When the icons fit in one row of three (1 to 3 icons, so ceil gives 1), the
                // chart gives up another grid height plus 5dp. With 4 icons ceil(4/3.0) is 2, and
                // with no icons it is 0, so both keep the default height.
                int chartHeight = (int) Math.ceil(iconList.size() / 3.0) == 1 ? defaultHeight - iconGrid.getHeight() - DensityUtil.dip2px(context, 5) : defaultHeight;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
                layoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                chart.setLayoutParams(layoutParams);
                // removeOnGlobalLayoutListener exists only from API 16, so below that the listener
                // stays and the height is recomputed on every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    iconGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(getResources().getColor(R.color.white_nor));
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // Touch is off, so the chart is display only; the zoom and drag flags above are off as
        // well.
        chart.setTouchEnabled(false);

        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        // Keeps the first and last date labels inside the chart's edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGridColor(Color.rgb(255, 255, 255));

        chart.getAxisRight().setEnabled(false);

        com.github.mikephil.charting.components.YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setEnabled(true);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setGridColor(Color.WHITE);
        axisLeft.setAxisLineColor(Color.WHITE);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(true);
        axisLeft.setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextSize(11f);
        axisLeft.setTextColor(Color.WHITE);

        // Gradient drawn under the line in showChart; loaded once here so every redraw reuses the
        // same drawable.
        fadeDrawable = ContextCompat.getDrawable(this, R.drawable.fade_white);
    }

    private Drawable fadeDrawable;

    @Override
    public void loadData() {
        // The profit request is sent before the icons are added; its result arrives later through
        // the handler.
        loadTrendData();

        iconList.addAll(IndexIconHelper.getWalletIcons());
        iconAdapter = new EditableIndexIconAdapter(context, iconList, 2, true);
        iconGrid.setAdapter(iconAdapter);
    }

    private void loadTrendData() {
        // selectedRange is read when the call is made, so a button change must set it before
        // calling this.
        PlatformApi.getRecentProfit(selectedRange, new JsonResponseHandler<SuperRequest<List<ManageBean>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<ManageBean>> request) {
                // A null or not-ok result leaves the current chart untouched.
                if (request != null && request.isOk()) {
                    showChart(request.getData());
                }
            }
        });
    }

    /**
     * Plots one entry per bean, using the list index as x and getTotalAmount as y, so x runs from
     * 0 to size-1. The axis formatters turn x back into trend dates and y from cents into money
     * text. When hasElements is false, only the values are cleared and the chart settings stay.
     */
    private void showChart(final List<ManageBean> beans) {
        if (CommonUtils.hasElements(beans)) {
            // Drops the previous range's data before new entries are built.
            chart.clear();
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                entries.add(new Entry(i, beans.get(i).getTotalAmount()));
            }
            com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(entries, "");
            // The drawable fill is used only from API 18; older releases draw the line with no
            // fill.
            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(fadeDrawable);
                set1.setDrawFilled(true);
            } else {
                set1.setDrawFilled(false);
            }
            set1.setDrawCircles(false);
            set1.setColor(Color.WHITE);
            set1.setDrawValues(true);
            set1.setCircleColor(Color.WHITE);
            set1.setValueTextColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);
            set1.setDrawValues(true);
            set1.setValueTextSize(9f);

            chart.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Maps x back to its bean's date through the captured list. With 7 beans, 6
                    // gives the last date and anything above 6 gives an empty label. Fractions are
                    // cut, so 2.5 shows bean 2's date.
                    return value > beans.size() - 1 ? "" : beans.get((int) value).getTrendTime();
                }
            });
            chart.getAxisLeft().setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Axis values are cents cut to a long, so 1250.7 is formatted as 1250 cents.
                    return CommonUtils.centsToStringOrZero((long) value);
                }
            });
            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(set1);

            // Starts the y-axis at the smallest total, so the line fills the height instead of
            // starting from zero, and a negative total stays in view.
            chart.getAxisLeft().setAxisMinimum(set1.getYMin());
            chart.setData(data);
            chart.animateXY(1500, 1500);
        } else {
            chart.clearValues();
        }
    }

    @Override
    public void setListeners() {
        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each button maps to the range key at the same index and reloads the chart; any
                // other id does nothing.
                switch (checkedId) {
                    case R.id.rd_left:
                        selectedRange = rangeValues[0];
                        loadTrendData();
                        break;
                    case R.id.rd_mid:
                        selectedRange = rangeValues[1];
                        loadTrendData();
                        break;
                    case R.id.rd_right:
                        selectedRange = rangeValues[2];
                        loadTrendData();
                        break;
                }
            }
        });
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigates with the item the grid's adapter holds at the tapped position.
                IconNavigator.navigateByIcon((IndexIconBean) parent.getItemAtPosition(position), context);
            }
        });
        // Title colour and text are set here, after initView has bound titleLayout.
        titleLayout.setBackgroud(R.color.app_red);
        titleLayout.setMidText("财富管理");
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void release() {

    }
}
