/*
 * Password dialog that deletes a bank card. The card comes from the "object" extra in release(),
 * and the label shows its last four digits. Once the password grid is full, the password and the
 * card id go to deleteBankCard. On success a toast is shown, DeleteBankCardActivity is finished
 * through ActivityStack and this screen closes, so the user returns past both. On an HTTP failure
 * the grid is cleared so the user can try again.
 */
package com.jalnetia.app.moudle.wallet;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.obratra.baselib.view.ActivityStack;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.niubang.app.R;

public class PayPswActivity extends BaseActivity {

    private ImageView closeIv;
    private TextView bankTv;
    private GridPasswordView pswView;

    private BankCardBean bankCard;

    @Override
    public void setLayout() {
        setContentView(R.layout.dialog_pay_layout);
        // The status bar is made transparent to match the dialog-style layout.
        setStatusBarColor(android.R.color.transparent);
    }

    @Override
    public void initView() {
        closeIv = (ImageView)findViewById(R.id.im_bk);
        bankTv = (TextView)findViewById(R.id.text_bank);
        pswView = (GridPasswordView)findViewById(R.id.pswView);
    }

    @Override
    public void loadData() {
        bankTv.setText("删除尾号"+ CommonUtils.getBankCardLast4(bankCard)+"的银行卡");
    }

    @Override
    public void setListeners() {
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Fires only when every cell of the grid is filled; partial input through
                // onTextChanged is ignored.
                deleteCard(psw);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void deleteCard(String password){
        // The transparent dialog is shown before the request is sent.
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.deleteBankCard(bankCard.getUserBankCardId(), password, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()){
                    CommonUtils.showLoadingToast((Context) activity, "删除银行卡成功");
                    ActivityStack.getInstance().finishActivity(DeleteBankCardActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Base failure handling runs first. Clearing the grid then lets the next full
                // entry start a new delete attempt.
                super.onFailure(statusCode, headers, responseBody, error);
                pswView.clearPassword();
            }
        });
    }

    @Override
    public void release() {
        // bankCard is used by both loadData and deleteCard, so it must be read before either runs.
        bankCard = (BankCardBean) getIntent().getSerializableExtra("object");
    }
}
