/*
 * Shows the details of one cash-withdrawal bill record fetched by the id from the intent: amount,
 * settlement number, time and bank name. While the withdrawal has no settlement code, a pending
 * notice is shown in its place, and tapping that field copies its text.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.PaymentBook;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class BillofWithActivity extends BaseActivity {
	QTitleLayout titlelayout;
	TextView tv_amount,tv_createTime,tv_bank,tv_value;
	/**
	 * Taken from the intent extra value; -1 when the extra is absent.
	 */
	long paymentBookId;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_billwithdrawal);
	}

	@Override
	public void initView() {
		titlelayout = (QTitleLayout)findView(R.id.titleView);
		tv_amount = (TextView)findView(R.id.tv_amount);
		tv_createTime = (TextView)findView(R.id.tv_createTime);
		tv_bank = (TextView)findView(R.id.tv_bank);
		tv_value = (TextView)findView(R.id.tv_value);
	}

	@Override
	public void initData() {
		 loadPaymentBook();
	}

	private void loadPaymentBook() {
		PlatformApi.getPaymentBook(paymentBookId+"", new JsonResponseHandler<SuperRequest<PaymentBook>>() {

			@Override
			public void onResult(int statuCode, SuperRequest<PaymentBook> baseResponse) {
			  if(baseResponse!=null&&baseResponse.isOk()){
				  showPaymentBook(baseResponse.getData());
			  }
			}
		});
	}
	private void showPaymentBook(PaymentBook paymentBook) {
      if(paymentBook!=null){
    	  // Shown without an added plus sign, unlike the order detail.
    	  tv_amount.setText(CommonUtils.centsToString(paymentBook.getAmount())); 
    	  // A blank settlement code shows a notice that the withdrawal is in progress and has no
    	  // number yet.
    	  if(CommonUtils.isBlankOrNull(paymentBook.getSettlementCode())){
    		  tv_value.setText("提现中，暂无单号");
    	  }else{
    		  tv_value.setText(paymentBook.getSettlementCode()+"");			 
    	  }
    	  tv_createTime.setText(CommonUtils.formatDateTime(paymentBook.getOrderTime())+"");
    	  tv_bank.setText(paymentBook.getBankName());
      }
		
	}

	@Override
	public void initListener() {
		tv_value.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Copies whatever is displayed, which is the pending notice while no settlement
				// code exists.
				CommonUtils.copyToClipboard(tv_value.getText().toString().trim(), activity);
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
		paymentBookId = getIntent().getLongExtra("value", -1);
	}



}
