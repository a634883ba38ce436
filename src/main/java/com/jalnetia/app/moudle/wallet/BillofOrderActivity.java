/*
 * Shows the details of one non-withdrawal bill record. It fetches the record by the id from the
 * intent and fills in the amount, event type, order id, time, record id and product name. Rows for
 * a missing event type or product name are hidden, and tapping the order id or the record id
 * copies it to the clipboard.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.PaymentBook;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

public class BillofOrderActivity extends BaseActivity {
	private QTitleLayout titlelayout;
	private TextView tv_amount;
	private TextView tv_paymentEvent;
	private TextView tv_value;
	private TextView tv_name;
	private TextView tv_createTime,tv_paymentBookId;
	private RelativeLayout rl_productname,rl_paymenttype;
	/**
	 * Record id from the intent extra value; -1 when the extra is missing.
	 */
	private long id;

	@Override
	public void initLayout() {
           setContentView(R.layout.activity_billorder);
	}

	@Override
	public void initView() {
		titlelayout = (QTitleLayout)findView(R.id.titleView);
		tv_amount = (TextView)findView(R.id.tv_amount);
		tv_paymentEvent = (TextView)findView(R.id.tv_paymentevent_text);
		tv_value = (TextView)findView(R.id.tv_value);
		tv_name = (TextView)findView(R.id.tv_name);
		tv_createTime = (TextView)findView(R.id.tv_createTime);
		tv_paymentBookId= (TextView)findView(R.id.tv_paymentBookId);
		rl_productname = (RelativeLayout)findView(R.id.rl_productname);
		rl_paymenttype = (RelativeLayout)findView(R.id.rl_paymenttype);
		
	}

	@Override
	public void initData() {
		 loadPaymentBook();
		
	}
	private void loadPaymentBook() { 
		// The id is sent as a decimal string, so 1024 becomes "1024".
		PlatformApi.getPaymentBook(id+"", new JsonResponseHandler<SuperRequest<PaymentBook>>() {

			@Override
			public void onResult(int statuCode, SuperRequest<PaymentBook> baseResponse) {
			  // Only a successful response updates the screen; otherwise the views keep their
			  // layout defaults.
			  if(baseResponse!=null&&baseResponse.isOk()){
				  showPaymentBook(baseResponse.getData());
			  }  
			}

		});
	}
  private void showPaymentBook(PaymentBook paymentBook) {
	  if(paymentBook==null){
		  return;
	  }
	  // Negative amounts already carry their minus sign. Zero and positive amounts get a leading
	  // plus, so a zero amount also shows with +.
	  if(paymentBook.getAmount()<0){
		 tv_amount.setText(CommonUtils.centsToString(paymentBook.getAmount())); 
	  }else{
		  tv_amount.setText("+"+CommonUtils.centsToString(paymentBook.getAmount()));
	  }
	 // The event type row is hidden when the type or its text is missing.
	 if(paymentBook.getPaymentEventType()==null || CommonUtils.isBlankOrNull(paymentBook.getPaymentEventType().getText())){
		 ViewUtils.hideView(rl_paymenttype);
	 }else{
		 tv_paymentEvent.setText(paymentBook.getPaymentEventType().getText());	
	 }
	
      // The order id and record id are written as text so that the click handlers can copy them.
      tv_value.setText(paymentBook.getOrderId()+"");
      tv_createTime.setText(CommonUtils.formatDateTime(paymentBook.getOrderTime())+"");
      tv_paymentBookId.setText(paymentBook.getPaymentBookId()+"");
      if(CommonUtils.isBlankOrNull(paymentBook.getProductName())){
    	  ViewUtils.hideView(rl_productname); 
      }else{
    	  tv_name.setText(paymentBook.getProductName());
      }      
}

@Override
	public void initListener() {
		tv_value.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Copies the trimmed displayed text, so whatever showPaymentBook wrote is what
				// reaches the clipboard.
				CommonUtils.copyToClipboard(tv_value.getText().toString().trim(), activity);
				CommonUtils.showLoadingToast(activity, "复制成功");
			}
		});
		tv_paymentBookId.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				CommonUtils.copyToClipboard(tv_paymentBookId.getText().toString().trim(), activity);			
				CommonUtils.showLoadingToast(activity, "复制成功");
			}
		});
		titlelayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	@Override
	public void getIntentData() {
		id = getIntent().getLongExtra("value", -1);
	}

}
