/*
 * Collects bill search criteria and opens BillActivity with them: a bill type picked from a
 * server-provided list, start and end dates picked on a slide-up calendar, and a cellphone number
 * and order number typed in. Both date fields share one calendar. Tapping a date field records in
 * WHICH_TIME_CLICKED which field is being edited, the calendar listener stores the tapped day in
 * selectedDate, and the confirm button copies that day into the matching field. The title's right
 * button clears all criteria, and bill types are fetched once and cached in billtypes for later
 * dialogs.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BillSearchData;
import com.jalnetia.app.model.wallet.BilltypeCommon;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.decorator.SelectorDayDecorator;
import com.niubang.app.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_startTime;
	private TextView tv_endtime;
	private TextView sure;
	private LinearLayout linearLayout;
	private EditText et_order;
	private EditText et_cellphone;
	private MaterialCalendarView calendarview;
	/**
	 * Day tapped since the calendar was last opened. It stays null until a day is tapped, and
	 * while it is null the confirm button leaves both dates unchanged.
	 */
	private String selectedDate;
	/**
	 * Formatted dates applied by the confirm button; null means that bound is not set in the
	 * search.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Holds 0 before any date field is tapped, 1 while picking the start date and 2 while picking
	 * the end date.
	 */
	private int WHICH_TIME_CLICKED = 0;
	private RelativeLayout calendar_isShow;
	private LinearLayout linearLayout_bgd;
	private TextView tv_inputtype;
	/**
	 * Cached bill types; empty until the first successful fetch, after which the dialog opens
	 * without a request.
	 */
	private List<BilltypeCommon> billtypes = new ArrayList<BilltypeCommon>();
	private BillTypeAdapter billtypeadapter;
	/**
	 * Shared across dialogs, so each dialog opens with the last picked entry checked. The initial
	 * 1 checks the second entry before anything is picked, but billType stays null until an entry
	 * is tapped.
	 */
	private BillTypeChoiceListener typeListener = new BillTypeChoiceListener(1);
	/**
	 * Name of the picked event type, sent as the search filter; null when none is picked or after
	 * a reset.
	 */
	private String billType;
	private TextView tv_search;
	private QTitleLayout qTitleLayout;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_searchbill_layout);
	}

	@Override
	public void initView() {
		sure = (TextView) findView(R.id.sure);
		linearLayout = (LinearLayout) findView(R.id.linearLayout);
		linearLayout_bgd = (LinearLayout) findView(R.id.linearLayout_bgd);
		calendar_isShow = (RelativeLayout) findView(R.id.calendar_isShow);
		calendarview = (MaterialCalendarView) findView(R.id.calendarview);
		tv_startTime = (TextView) findView(R.id.tv_startime);
		tv_search = (TextView) findView(R.id.tv_search);
		tv_endtime = (TextView) findView(R.id.tv_endtime);
		tv_inputtype = (TextView) findView(R.id.tv_inputtype);
		et_order = (EditText) findView(R.id.et_order);
		et_cellphone = (EditText) findView(R.id.et_cellphone);
		qTitleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
	}

	@Override
	public void initData() {
		calendarview.getCalendarContentDescription();
		// Set the minimum day in calendar; Date is Jan 1, 2016
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2016);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendarview.state().edit().setMinimumDate(calendar.getTime()).commit();
		// Days after today cannot be picked.
		calendarview.state().edit().setMaximumDate(Calendar.getInstance().getTime()).commit();
		calendarview.addDecorator(new SelectorDayDecorator(activity));
		billtypeadapter = new BillTypeAdapter(billtypes, activity);
	}

	private void showWithanim(View view) {
		Animation downToUpAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_up);
		view.startAnimation(downToUpAnim);
	}

	private void hideWithAnim(View view) {
		Animation upToDownAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_down);
		// The listener hides the whole calendar container, not only the animated view, when the
		// slide-down ends, so the popup stays visible while it animates out.
		view.startAnimation(upToDownAnim);
		upToDownAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ViewUtils.hideView(calendar_isShow);
			}
		});
	}

	@Override
	public void initListener() {

		calendarview
				.setOnDateChangedListener(new OnDateSelectedListener() {
					@Override
					public void onDateSelected(@NonNull MaterialCalendarView widget,
							@NonNull CalendarDay date, boolean selected) {
						selectedDate = CommonUtils.formatDate(date.getDate()
								.getTime());
					}
				});
		qTitleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		qTitleLayout
				.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
					@Override
					public void onRightClick() {
						// Reset clears the stored values as well as the visible fields, so the
						// next search sends no type or dates.
						billType = null;
						startTime = null;
						endTime = null;
						tv_inputtype.setText("");
						tv_endtime.setText("");
						tv_startTime.setText("");	
						et_cellphone.setText("");
						et_order.setText("");
						CommonUtils.showLoadingToast(activity, "重置成功");
					}
				});
		linearLayout_bgd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					// Releasing a touch on the dimmed background closes the calendar without
					// applying a date. Returning true consumes every touch, so none reach the
					// views behind it.
					hideWithAnim(linearLayout);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return true;
			}
		});
		tv_startTime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		sure.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_inputtype.setOnClickListener(this);
	}

	@Override
	public void getIntentData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_startime:
			selectedDate = null;// 还原正在选择的时间
			WHICH_TIME_CLICKED = 1; // 点击了开始时间
			calendarview.clearSelection(); // 之前选中的日期还原
			ViewUtils.showView(calendar_isShow);
			showWithanim(linearLayout);
			break;
		case R.id.tv_endtime:
			selectedDate = null; // 还原正在选择的时间
			WHICH_TIME_CLICKED = 2; // 点击了结束时间
			calendarview.clearSelection(); // 之前选中的日期还原
			ViewUtils.showView(calendar_isShow);
			showWithanim(linearLayout);
			break;
		case R.id.tv_inputtype:
			loadBillTypes();// 点击选择流水类型
			break;
		case R.id.tv_search:// 搜索
			// Empty text fields are sent as empty strings, while an untouched type and untouched
			// dates stay null.
			BillSearchData searchData = new BillSearchData();
			searchData.setBillType(billType);
			searchData.setStarttime(startTime);
			searchData.setEndtime(endTime);
			searchData.setCellphone(et_cellphone.getText().toString());
			searchData.setOrdeid(et_order.getText().toString());
			if (DebugLog.isDebugEnabled()) {
				DebugLog.logDebug(searchData.toString());
			}
			// Opens a new BillActivity with these criteria, and that screen then shows no search
			// icon.
			ActivityNavigator.navigateWithObject(activity, searchData,BillActivity.class);
			break;
		case R.id.sure:
			// The calendar closes whether or not a day was picked.
			hideWithAnim(linearLayout);
			// 起始时间需点击后有变化
			if (WHICH_TIME_CLICKED == 1 && selectedDate != null) {
				tv_startTime.setText(selectedDate);
				startTime = selectedDate;
			} else if (WHICH_TIME_CLICKED == 2 && selectedDate != null) {
				tv_endtime.setText(selectedDate);
				endTime = selectedDate;
			}
			break;

		default:
			break;

		}

	}

	private void loadBillTypes() {
		// Uses the cache when it has entries. Otherwise it fetches the types with a transparent
		// dialog shown and opens the type dialog only on a successful response.
		if (CommonUtils.hasElements(billtypes)) {
			showBillTypeDialog();

		} else {
			DialogHelper.showTransparentDialog(activity);
			PlatformApi.getBillTypes(new JsonResponseHandler<SuperRequest<List<BilltypeCommon>>>() {

				@Override
				public void onResult(int statuCode, SuperRequest<List<BilltypeCommon>> baseResponse) {
					if (baseResponse != null&& baseResponse.isOk()) {
						// Appends rather than replaces; this branch only runs while billtypes is
						// empty.
						billtypes.addAll(baseResponse.getData());
						billtypeadapter.notifyDataSetChanged();
						showBillTypeDialog();
					}
				}

			});
		}
	}

	// 展示流水类型的Dialog
	private void showBillTypeDialog() {
		// The adapter supplies the rows, and typeListener both provides the checked index and
		// receives the tap.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("选择流水类型")
				.setSingleChoiceItems(billtypeadapter,
						typeListener.getSelectedIndex(), typeListener).create();
		dialog.show();
		// Tints the title text and its divider with the app color by reading the dialog's internal
		// controller through reflection. If a field is missing or inaccessible, the exception is
		// caught and the dialog keeps its default look.
		try {
			Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
			mAlert.setAccessible(true);
			Object mAlertController = mAlert.get(dialog);
			Field mTitleView = mAlertController.getClass().getDeclaredField(
					"mTitleView");
			mTitleView.setAccessible(true);
			// 颜色
			View dividerTitle = dialog.findViewById(dialog.getContext()
					.getResources()
					.getIdentifier("android:id/titleDivider", null, null));
			// The divider is looked up by resource name and may not exist, hence the null check.
			if (dividerTitle != null)
				dividerTitle.setBackgroundColor(getResources().getColor(
						R.color.app_color));
			TextView mTitleText = (TextView) mTitleView.get(mAlertController);
			mTitleText.setTextColor(getResources().getColor(R.color.app_color));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Remembers the checked index and writes the picked type's display text and name back into the
	 * activity.
	 */
	class BillTypeChoiceListener implements DialogInterface.OnClickListener {
		private int selectedIndex;

		public BillTypeChoiceListener(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped position in billtypes. The label shows the type's text, while
			// billType keeps its name for the request.
			setSelectedIndex(which);
			tv_inputtype.setText(billtypes.get(selectedIndex)
					.getPaymentEventType().getText());
			billType = billtypes.get(selectedIndex).getPaymentEventType()
					.getName();
			dialog.dismiss();
		}
	}
}
