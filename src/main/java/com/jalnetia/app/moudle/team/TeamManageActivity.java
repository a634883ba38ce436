/*
 * Shows a team screen with a line chart of recent new-agent counts over a selectable range, plus a
 * grid of team function icons that carries a pending-invitation badge. initViews finds the views,
 * styles the chart and its axes, and registers a layout listener that sizes the chart to the
 * screen height left over. initData fills the grid from IndexIconHelper. Checking a range radio
 * stores its key in selectedRange and calls loadData, and showChart draws the response. Each
 * onResume fetches the home badge again and passes the pending invitation number to the grid
 * adapter.
 */
package com.jalnetia.app.moudle.team;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.index.BadgeVo;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.model.order.ManageBean;
import com.jalnetia.app.moudle.index.EditableIndexIconAdapter;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.IconNavigator;
import com.jalnetia.app.util.IndexIconHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QGridView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:人员管理(团队)
 */

public class TeamManageActivity extends BaseActivity {

    private LineChart lineChart;
    private RadioGroup rangeGroup;
    private QGridView gridView;
    private QTitleLayout titleLayout;
    private RadioButton leftRadio, midRadio, rightRadio;
    private LinearLayout chartLayout;
    private TextView tipText;
    /**
     * Server keys for the three range radios, indexed 0 to 2 in the order left, middle, right;
     * onCheckedChanged maps each button to one entry.
     */
    private String[] rangeKeys={"LAST_WEEK","LAST_FIFTEEN_DAYS","LAST_MONTH"};
    /**
     * Range sent by loadData; it starts as the first key and the radio listener overwrites it
     * before each request.
     */
    private String selectedRange =rangeKeys[0];
    /**
     * Fill drawn under the line in showChart; it is loaded once in initViews, so every redraw
     * reuses the same drawable.
     */
    private Drawable fadeDrawable;
    private EditableIndexIconAdapter adapter;
    /**
     * Backing list shared with the grid adapter; the layout listener also reads its size to count
     * icon rows, and that count changes the chart height.
     */
    private List<IndexIconBean> iconList=new ArrayList<>();

    @Override
    public void setContentLayout() {
        setStatusColor(R.color.app_blue);
        setContentView(R.layout.activity_manage_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching the badge here updates the pending count each time the screen comes back to the
        // front, not only when it is first created.
        loadInvitationCount();
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void initViews() {
        lineChart = findView(R.id.line_chart);
        rangeGroup = findView(R.id.rdgroup);
        gridView = findView(R.id.function_grideview);
        titleLayout = findView(R.id.qTitleLayout);
        leftRadio = findView(R.id.rd_left);
        midRadio = findView(R.id.rd_mid);
        rightRadio = findView(R.id.rd_right);
        tipText = findView(R.id.tv_tip);
        chartLayout = findView(R.id.ll_chart);
        tipText.setText("近期代理新增人数(人)");
        chartLayout.setBackgroundColor(getResources().getColor(R.color.app_blue));
        leftRadio.setTextColor(getResources().getColorStateList(R.drawable.textcolor_blue_select));
        leftRadio.setBackgroundResource(R.drawable.shape_blue_left);
        midRadio.setTextColor(getResources().getColorStateList(R.drawable.textcolor_blue_select));
        midRadio.setBackgroundResource(R.drawable.shape_blue_mid);
        rightRadio.setTextColor(getResources().getColorStateList(R.drawable.textcolor_blue_select));
        rightRadio.setBackgroundResource(R.drawable.shape_blue_right);

        // The chart height depends on the measured heights of the radio group, tip text and grid,
        // and these are only known after layout, so the height is computed in a global layout
        // listener.
        ViewTreeObserver observer = gridView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Starts from the screen height and subtracts the status bar, a fixed 93dp, and
                // the measured radio group, tip and grid heights.
                int height = DensityUtil.screenHeight - DensityUtil.getStatusBarHeight(context) - DensityUtil.dip2px(context, 93) - rangeGroup.getHeight() - tipText.getHeight() - gridView.getHeight();
                int lineHeight;
                // Rows of icons at three per row: 4 icons give ceil(1.33) = 2 rows, and 3 icons
                // give 1 row.
                int group = (int) Math.ceil(iconList.size() / 3.0);
                // With a single row, the grid height and another 5dp are subtracted once more;
                // with more rows, the remaining height is used as it is.
                if (group == 1) {
                    lineHeight = height - gridView.getHeight() - DensityUtil.dip2px(context, 5);
                } else {
                    lineHeight = height;
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
                layoutParams.setMargins(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
                lineChart.setLayoutParams(layoutParams);

                // On API 16 and above the listener removes itself after its first run, so the
                // chart is sized once; on older versions it stays registered and recomputes on
                // each layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Touch, scaling, double-tap zoom and drag highlighting are all turned off, so the chart
        // only displays data.
        lineChart.setNoDataText("暂无数据");
        lineChart.setNoDataTextColor(getResources().getColor(R.color.white_nor));
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setTouchEnabled(false);
        
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGridColor(Color.WHITE);

        lineChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        // Granularity is enabled so label steps on the left axis are never smaller than the axis
        // granularity.
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGridColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(11f);
        leftAxis.setTextColor(Color.WHITE);

        fadeDrawable = ContextCompat.getDrawable(this, R.drawable.fade_white);
    }

    @Override
    public void initData() {
        // addAll keeps the same list instance that the adapter receives and that the layout
        // listener reads.
        iconList.addAll(IndexIconHelper.getTeamIcons());
        adapter = new EditableIndexIconAdapter(context, iconList, 2, true);
        gridView.setAdapter(adapter);
    }

    /**
     * Requests counts for selectedRange and draws them only when the response is non-null and
     * isOk; on any other result the chart keeps what it already showed.
     */
    public void loadData() {
        PlatformApi.getRecentNewAgents(selectedRange, new JsonResponseHandler<SuperRequest<List<ManageBean>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<ManageBean>> response) {
                if(response!=null && response.isOk()){
                    showChart(response.getData());
                }
            }
        });
    }

    /**
     * Plots one point per item, with x as the item's index and y as its total count, so three
     * items become (0,c0), (1,c1), (2,c2). When hasElements is false, only the chart values are
     * cleared.
     */
    private void showChart(final List<ManageBean> items){
        if (CommonUtils.hasElements(items)) {
            // Clearing first drops the previous range's data before the new set is attached.
            lineChart.clear();
            ArrayList<Entry> values = new ArrayList<>();
            for (int i=0;i<items.size();i++){
                values.add(new Entry(i,items.get(i).getTotalCount()));
            }
            LineDataSet lineDataSet = new LineDataSet(values, "");
            // The gradient fill is used only on API 18 and above; below that, the area under the
            // line is left unfilled.
            if (Utils.getSDKInt() >= 18) {
                lineDataSet.setFillDrawable(fadeDrawable);
                lineDataSet.setDrawFilled(true);
            } else {
                lineDataSet.setDrawFilled(false);
            }
            lineDataSet.setColor(Color.WHITE);
            lineDataSet.setDrawValues(true);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setCircleColor(Color.WHITE);
            lineDataSet.setValueTextColor(Color.WHITE);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setCircleRadius(2f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueTextSize(9f);
            // Labels the X axis with each item's trend time, using the axis value as the list
            // index. The formatter captures this call's list, so the next showChart replaces it
            // with one over the new list.
            lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Values past the last index get an empty label; with 7 items, value 7 returns
                    // "". Fractional values are truncated by the int cast, so 2.6 shows item 2's
                    // time.
                    if(value>items.size()-1){
                        return "";
                    }
                    return items.get((int)value).getTrendTime();
                }
            });

            LineData lineData = new LineData(lineDataSet);
            // The Y axis starts at the lowest count instead of zero, so the lowest point sits on
            // the bottom of the plot.
            lineChart.getAxisLeft().setAxisMinimum(lineDataSet.getYMin());
            lineChart.setData(lineData);
            // Animates both axes over 1500 ms each time new data is set.
            lineChart.animateXY(1500, 1500);
        }else {
            lineChart.clearValues();
        }
    }

    @Override
    public void initListeners() {
        // This listener is the only caller of loadData; each change of checked radio stores the
        // matching key and reloads.
        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rd_left:
                        selectedRange =rangeKeys[0];
                        loadData();
                        break;
                    case R.id.rd_mid:
                        selectedRange =rangeKeys[1];
                        loadData();
                        break;
                    case R.id.rd_right:
                        selectedRange =rangeKeys[2];
                        loadData();
                        break;
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation is delegated to IconNavigator with the clicked icon bean.
                IconNavigator.navigateByIcon((IndexIconBean) parent.getItemAtPosition(position),context);
            }
        });

        titleLayout.setBackgroud(R.color.app_blue);
        titleLayout.setMidText("人员管理");
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Fetches the home badge and hands its pending invitation number to the adapter; this runs
     * only when isOks() is true, so a failed response leaves the old count.
     */
    private void loadInvitationCount() {
        PlatformApi.getHomeBadge(new JsonResponseHandler<SuperRequest<BadgeVo>>() {
            @Override
            public void onResult(int code, SuperRequest<BadgeVo> response) {
                if (response != null && response.isOks()) {
                    adapter.setAuditCount(response.getData().getPendingInvitationNum());
                }
            }
        });
    }

}
