/*
 * Shows a paged, pull-to-refresh list of wallet bill records, with income and spending totals in a
 * list header, optionally filtered by search criteria passed in the intent. loadBills requests the
 * page held in pageNumber and merges the result into paymentbooks, which badapter displays; a
 * page-1 response replaces the list and the totals, while later pages are appended.
 * Pull-to-refresh resets pageNumber to 1, and reaching the list end asks for the next page while
 * fewer than totlecount records are loaded. Tapping a record opens either a withdrawal or an order
 * detail screen with the record id.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BillSearchData;
import com.jalnetia.app.model.wallet.BizofPaymentBookData;
import com.jalnetia.app.model.wallet.PaymentBook;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity {
	private QTitleLayout titlelayout;	
	private LoadMoreListView lv_bill;
	private PtrClassicFrameLayout pf_bill;
	/**
	 * Backing list shared with badapter; only loadBills changes it, and it calls
	 * notifyDataSetChanged after each change.
	 */
	private List<PaymentBook> paymentbooks = new ArrayList<PaymentBook>();
	private BillAdapter badapter;
	private TipsView tipsView;
	/**
	 * Page to request next; loadBills reads it, and its callback compares against it to drop
	 * outdated responses.
	 */
	private int pageNumber = 1;
	/**
	 * Total record count reported by the server for the current criteria; load-more stops once
	 * paymentbooks reaches it.
	 */
	private int totlecount;
	private TextView tv_income,tv_pay;
	/**
	 * Search criteria from the intent; null means unfiltered, and it is passed unchanged to every
	 * page request.
	 */
	private BillSearchData searchData;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_bill_layout);
	}

	@Override
	public void initView() {
		titlelayout = (QTitleLayout)findView(R.id.titleView);
		lv_bill = (LoadMoreListView)findView(R.id.lv_bill);
		pf_bill = (PtrClassicFrameLayout)findView(R.id.pf_bill);
		tipsView = (TipsView)findView(R.id.tipsView);
		tipsView.setTipsTt("您还没有相关的流水");	
		// Load-more is disabled here; initData enables it once the header and adapter are
		// attached.
		lv_bill.setCanload(false);
	}

	@Override
	public void initData() {
		 // The header shows the totals, which loadBills fills only from page-1 responses.
		 View view = getLayoutInflater().inflate(R.layout.header_bill_layout, null);  
		 tv_income = (TextView) view.findViewById(R.id.tv_income); 
		 tv_pay =(TextView) view.findViewById(R.id.tv_pay); 
		 lv_bill.addHeaderView(view);
		badapter = new BillAdapter(paymentbooks, this.activity);
		lv_bill.setAdapter(badapter);
		lv_bill.setCanload(true);
		// Only an unfiltered list gets the search icon, so this check needs getIntentData to have
		// set searchData already.
		if(searchData==null){
			titlelayout.setRightImage(R.drawable.icon_search_img);	
			titlelayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
				@Override
				public void onRightClick() {
					 ActivityNavigator.navigateTo(activity,BillSearchActivity.class);
				}
			});
		}		
		 loadBills();
	}

	@Override
	public void initListener() {
		titlelayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
			     finish();
			}
		});
		pf_bill.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrame frame) {
				 // Without a network the spinner is stopped at once and the current list is kept.
				 if(!CommonUtils.isNetworkConnected(activity)){
					 pf_bill.refreshComplete();
					return;
				}
				// Restarting at page 1 makes the response replace the list and totals, and any
				// still-pending later page is then dropped by the page check in loadBills.
				pageNumber = 1;
		        lv_bill.setCanload(true);		
				loadBills();	
			}
		});
		
        lv_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
				PaymentBook pb = (PaymentBook) parent.getItemAtPosition(position);
				// 头部视图没有对应的流水
				if(pb==null){
					return;
				}
				// Records whose event type name contains CASH_WITHDRAWAL open the withdrawal
				// detail. All others, including records with no event type, open the order detail.
				if(pb.getPaymentEventType()!=null){
				   if(pb.getPaymentEventType().getName().indexOf("CASH_WITHDRAWAL")>=0){
					   ActivityNavigator.navigateWithId(activity, pb.getPaymentBookId(), BillofWithActivity.class);	
				   }else{
					   ActivityNavigator.navigateWithId(activity,pb.getPaymentBookId(), BillofOrderActivity.class);
				   }
				}else{
					   ActivityNavigator.navigateWithId(activity,pb.getPaymentBookId(), BillofOrderActivity.class);				
				}	
							
			  }
		  });
        lv_bill.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
 			@Override
 			public void onLoadMore() {
 				if(paymentbooks.size()<totlecount){
 					// The next page is derived from the loaded count at 10 records per page: with
 					// 20 records loaded, 20 / 10 + 1 = 3.
 					pageNumber = paymentbooks.size() / 10 + 1;
 			   	    loadBills();						
 				}else{
 					// Everything is loaded, so load-more stays off until a refresh enables it
 					// again.
 					lv_bill.setCanload(false);
 					CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
 				}	 
 				
 			}
 		});
	}
		//获取数据
	private void loadBills() {
		// Captures the requested page so the callback can tell whether pageNumber has moved on in
		// the meantime.
		final int page = pageNumber;
		PlatformApi.getPaymentBooks(page,searchData,new JsonResponseHandler<SuperRequest<BizofPaymentBookData>>() {
			@Override
			public void onResult(int statuCode, SuperRequest<BizofPaymentBookData> baseResponse) {
			   // A response for a page other than the current one is outdated, for example after a refresh.
			   if(page!=pageNumber){
				   return;
			   }
			   if(baseResponse!=null&&baseResponse.isOk()){
				   totlecount = baseResponse.getData().getPaymentBookVoPage().getTotal();//总条数
				   // The first page resets the totals and the list; an empty first page shows the
				   // tips view and disables load-more.
				   if(pageNumber==1){
					   tv_income.setText(CommonUtils.centsToString(baseResponse.getData().getTotalIncome()));//总进账
					   tv_pay.setText(CommonUtils.centsToString(baseResponse.getData().getTotalSpending()));//总花费
					   paymentbooks.clear();				   
				        if(!CommonUtils.hasElements(baseResponse.getData().getPaymentBookVoPage().getItems())){
                            tipsView.show();
                            lv_bill.setCanload(false);
                          }else{
                            tipsView.hide();            
                          }                     
                    } 
				    // Later pages are appended after the records already shown.
				    paymentbooks.addAll(baseResponse.getData().getPaymentBookVoPage().getItems());
				    badapter.notifyDataSetChanged();				   
			   }
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (pf_bill.isRefreshing()) {
					pf_bill.refreshComplete();
				}
				if (lv_bill.isLoading()) {
					lv_bill.finishLoading();
				}
			}
		});
		
	}
	@Override
	public void getIntentData() {
		// Reads the criteria stored under the key map; this is null when the screen is opened
		// without criteria.
		searchData = (BillSearchData) getIntent().getSerializableExtra("map");
	}

}
