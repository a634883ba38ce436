/*
 * Shows a seller's recent sales as a line chart of total amounts, with a grid of function icons
 * below it. The radio group picks one of three time ranges, stores it in selectedRange and calls
 * loadOrderStats, which fetches the figures with PlatformApi.getRecentAchievement and hands
 * successful results to showChart. Each onResume fetches home badge counts and pushes the
 * unshipped order and pickup numbers into the icon adapter. A global layout listener sizes the
 * chart to the screen height left over once the other views are measured. initViews sets up the
 * chart's styling, and showChart only supplies the data and the axis label formatters.
 */
package com.jalnetia.app.moudle.order;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
 * 卖家经营信息界面
 */
public class OrderManageActivity extends BaseActivity {
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_manage_layout);
	}

	private LineChart lineChart;

	private RadioGroup radioGroup;

	/**
	 * Range keys sent to the server. Index 0, 1 and 2 match the left, middle and right radio
	 * buttons in setListeners.
	 */
	private String[] rangeOptions = {"LAST_WEEK", "LAST_FIFTEEN_DAYS",
			"LAST_MONTH"};

	/**
	 * The first range is the one the initial loadOrderStats call in bindData requests.
	 */
	private String selectedRange = rangeOptions[0];

	private TextView tipView;

	private QGridView functionGrid;

	private QTitleLayout titleLayout;

	private EditableIndexIconAdapter functionAdapter;
	/**
	 * The adapter shows this list, and the layout listener reads its size to count grid rows at
	 * three icons per row.
	 */
	private List<IndexIconBean> indexIcons = new ArrayList<IndexIconBean>();

	@Override
	protected void onResume() {
		super.onResume();
		loadBadgeCounts();
	}

	@Override
	public void readIntent() {
	}

	/**
	 * Loaded in initViews and used by showChart as the gradient fill under the line.
	 */
	private Drawable fadeDrawable;

	@Override
	public void initViews() {
		lineChart = findView(R.id.line_chart);
		radioGroup = findView(R.id.rdgroup);
		tipView = findView(R.id.tv_tip);
		functionGrid = findView(R.id.function_grideview);
		titleLayout = findView(R.id.qTitleLayout);

		lineChart.setNoDataText("暂无数据");
		functionGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Chart height is the screen height minus the status bar, a fixed 93dp,
						// the radio group, the tip text and the grid itself.
						int availableHeight = DensityUtil.screenHeight
								- DensityUtil.getStatusBarHeight(context)
								- DensityUtil.dip2px(context, 93)
								- radioGroup.getHeight()
								- tipView.getHeight()
								- functionGrid.getHeight();

						// 功能图标只有一行时，图表再占去一行的高度
						int rowCount = (int) Math.ceil(indexIcons.size()
								/ 3.0);
						// With 3 icons, ceil(3 / 3.0) = 1 row, so one more grid height plus 5dp is
						// taken off. With 4 icons, ceil(4 / 3.0) = 2 rows and nothing extra is
						// taken off.
						if (rowCount == 1) {
							availableHeight = availableHeight
									- functionGrid.getHeight()
									- DensityUtil.dip2px(context, 5);
						}
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								availableHeight);
						params.setMargins(DensityUtil.dip2px(context, 10),
								0,
								DensityUtil.dip2px(context, 10),
								DensityUtil.dip2px(context, 10));
						lineChart.setLayoutParams(params);
						// The listener is removed only on API 16 and above. On older versions it
						// stays attached and recomputes the height on every layout pass.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							functionGrid.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}
				});

		lineChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.white_nor));// 设置没有数据时显示的文字颜色
		lineChart.setDrawGridBackground(false);// 设置不显示图表网格背景
		lineChart.setDrawBorders(false);// 是否显示图表边框
		lineChart.setScaleEnabled(false);// 设置禁止缩放
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setHighlightPerDragEnabled(false);

		// description
		Description description = lineChart.getDescription();
		description.setEnabled(false);

		// legend 图例
		Legend legend = lineChart.getLegend();
		legend.setEnabled(false);

		// x轴
		XAxis xAxis = lineChart.getXAxis();// 获取x轴
		xAxis.setEnabled(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawLabels(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 标签显示位置
		xAxis.setTextSize(11f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setAxisLineColor(Color.WHITE);
		xAxis.setAvoidFirstLastClipping(true);
		// As an ARGB int, -1 is opaque white, which matches the white axis text and lines.
		xAxis.setGridColor(-1);

		// 禁用轴右侧刻度
		lineChart.getAxisRight().setEnabled(false);

		// y轴
		YAxis leftAxis = lineChart.getAxisLeft();// 获取y轴
		leftAxis.setEnabled(true);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setGridColor(-1);
		leftAxis.setAxisLineColor(Color.WHITE);
		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawLabels(true);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);// 设置标签位置
		leftAxis.setTextSize(11f);
		leftAxis.setTextColor(Color.WHITE);
		fadeDrawable = ContextCompat.getDrawable(this, R.drawable.fade_white);

	}

	@Override
	public void bindData() {
		// Requests figures for the current selectedRange. The chart fills in when the response
		// arrives.
		loadOrderStats();

		indexIcons.addAll(IndexIconHelper.getSalerIcons());
		functionAdapter = new EditableIndexIconAdapter(
				context,
				indexIcons,
				2, true);
		functionGrid.setAdapter(functionAdapter);
	}

	private void loadOrderStats() {
		PlatformApi.getRecentAchievement(
				selectedRange,
				new JsonResponseHandler<SuperRequest<List<ManageBean>>>() {
					@Override
					public void onResult(int i, SuperRequest<List<ManageBean>> superRequest) {
						// On a null or failed response nothing is redrawn, so the chart keeps
						// whatever it showed before.
						if (superRequest != null && superRequest.isOk()) {
							showChart(superRequest.getData());
						}
					}
				});

	}

	private void showChart(List<ManageBean> items) {
		// An empty result clears the chart's values, so the no-data text appears instead of the
		// previous range's line.
		if (CommonUtils.hasElements(items)) {
			lineChart.clear();

			ArrayList<Entry> entries = new ArrayList<Entry>();
			// The x value is the list index and the y value is that entry's total amount. The
			// x-axis formatter depends on this index mapping.
			for (int i = 0; i < items.size(); i++) {
				entries.add(new Entry(i, items.get(i).getTotalAmount()));
			}

			// create a dataset and give it a type
			LineDataSet lineDataSet = new LineDataSet(entries, "");

			// The drawable fill is used only on API 18 and above. Below that the area under the
			// line is not filled.
			if (Utils.getSDKInt() >= 18) {
				lineDataSet.setFillDrawable(fadeDrawable);
				lineDataSet.setDrawFilled(true);
			} else {
				lineDataSet.setDrawFilled(false);
			}
			lineDataSet.setDrawCircles(false);
			// A highlight colour of 0 is fully transparent, so tapping a point shows no visible
			// highlight line.
			lineDataSet.setHighLightColor(0);
			lineDataSet.setColor(-1);
			lineDataSet.setDrawValues(true);
			lineDataSet.setCircleColor(-1);
			lineDataSet.setValueTextColor(-1);
			lineDataSet.setLineWidth(1f);
			lineDataSet.setCircleRadius(2f);
			lineDataSet.setDrawValues(true);
			lineDataSet.setValueTextSize(9f);

			lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					// The x value is turned back into an index to read the trend time. With 7
					// items, 6 gives items.get(6)'s time and anything above 6 gives an empty
					// label.
					return value > items.size() - 1 ? "" : items.get((int) value)
							.getTrendTime();
				}
			});
			lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					// The y value is truncated to long before formatting, so labels use the same
					// units as getTotalAmount.
					return CommonUtils.centsToStringOrZero((long) value);
				}
			});

			LineData data = new LineData(lineDataSet);

			// Starting the left axis at the smallest total, not at zero, spreads the line over the
			// chart's full height.
			lineChart.getAxisLeft().setAxisMinimum(lineDataSet.getYMin());
			lineChart.setData(data);
			lineChart.animateXY(1500, 1500);

		} else {
			lineChart.clearValues();
		}
	}

	private void loadBadgeCounts() {
		PlatformApi.getHomeBadge(new JsonResponseHandler<SuperRequest<BadgeVo>>() {
			@Override
			public void onResult(int i, SuperRequest<BadgeVo> badgeVoSuperRequest) {
				// On success both badge numbers are pushed into the adapter. On failure the
				// existing badges stay.
				if (badgeVoSuperRequest != null && badgeVoSuperRequest.isOks()) {
					functionAdapter
							.setUnshippedOrderCount(badgeVoSuperRequest.getData()
									.getUnShippedOrderNum());
					functionAdapter
							.setPickupCount(badgeVoSuperRequest.getData()
									.getUnShippedInventoryNum());
				}
			}
		});
	}

	@Override
	public void setListeners() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							RadioGroup group,
							@IdRes int checkedId
					) {
						// Each button sets its range and reloads the chart. Any other id changes
						// nothing.
						switch (checkedId) {
							case R.id.rd_left:
								selectedRange = rangeOptions[0];
								loadOrderStats();
								break;
							case R.id.rd_mid:
								selectedRange = rangeOptions[1];
								loadOrderStats();
								break;
							case R.id.rd_right:
								selectedRange = rangeOptions[2];
								loadOrderStats();
								break;
						}
					}
				});

		functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id
			) {
				// The clicked grid item is cast to IndexIconBean, and IconNavigator opens the
				// screen for that icon.
				IconNavigator.navigateByIcon(
						(IndexIconBean) parent.getItemAtPosition(position),
						context);
			}
		});

		titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

}
