/*
 * Collects bank name, card number, account name and phone, then sends the user on to
 * BankVerifyCodeActivity with those fields in a map. The long extra "value" is a card id; when it
 * is present, the form skips the server check and forwards both the map and the id. When it is
 * absent (cardId -1), bindCard first asks the server to certify the card number. It continues on
 * code 200 at once, or on code 2060 after the user confirms in a dialog.
 */
package com.jalnetia.app.moudle.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:绑定银行卡界面
 */

public class BankInfoActivity extends BaseActivity {

    QTitleLayout titleLayout;
    EditText bankNameEdit, accountNumberEdit, accountNameEdit, cellphoneEdit;
    Button nextButton;
    /**
     * Card id from the "value" extra; -1 means none was passed and selects the new-binding path.
     */
    private long cardId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bankinfo_layout);
    }

    @Override
    public void getIntentData() {
        cardId=getIntent().getLongExtra("value",-1);
    }

    @Override
    public void initViews() {
        titleLayout = findView(R.id.titleView);
        bankNameEdit = findView(R.id.tv_bankName);
        accountNumberEdit = findView(R.id.tv_bankAccountNumber);
        accountNameEdit = findView(R.id.tv_bankAccountName);
        cellphoneEdit = findView(R.id.tv_cellphone);
        nextButton = findView(R.id.bt_next);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildParams validates the fields and shows a toast for the first empty one. It
                // is called again to build the map that is sent, so the check and the sent values
                // come from two separate reads of the fields.
                if (buildParams() != null) {
                    if(cardId!=-1){
                        ActivityNavigator.navigateWithMapAndId(context, buildParams(),cardId, BankVerifyCodeActivity.class);
                    }else {
                        bindCard();
                    }
                }
            }
        });
    }

    private void bindCard() {
        // Only the trimmed card number is sent for certification; buildParams reads the other
        // fields again when navigating.
        PlatformApi.getBankCardCertification(accountNumberEdit.getText().toString().trim(), new JsonResponseHandler<BaseResponse>() {
           @Override
           public void onResult(int code, BaseResponse response) {
               if(response!=null){
                   // Code "200" proceeds at once; "2060" opens a yes/no dialog whose yes button
                   // proceeds the same way; any other code shows the server message and stays on
                   // this screen.
                   if(response.getCode().equals("200")){
                       ActivityNavigator.navigateWithMap(context,buildParams(),BankVerifyCodeActivity.class);
                   }else if(response.getCode().equals("2060")){
                       final IosAlertDialog dialog=new IosAlertDialog(context);
                       dialog.setTitle("温馨提示");
                       dialog.setContent("银行卡号可能不正确,是否绑定?");
                       dialog.setButtons("否",new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int which) {
                               dialog.dismiss();
                           }
                       },"是", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int which) {
                               dialog.dismiss();
                               ActivityNavigator.navigateWithMap(context,buildParams(),BankVerifyCodeActivity.class);
                           }
                       });
                       dialog.show();
                   }else {
                       CommonUtils.showLoadingToast((Context) context,response.getMessage());
                   }
               }
           }
       });
    }

    /**
     * Checks the fields in the order bank, card number, name, phone, and returns null at the first
     * empty one after a toast, so only one message shows per tap. Values are stored untrimmed,
     * unlike the number sent in bindCard, and whitespace-only text passes because
     * TextUtils.isEmpty checks only for null or zero length.
     */
    private Map buildParams() {
        Map params = new HashMap<String, String>();
        String bankName = bankNameEdit.getText().toString();
        String bankAccountNumber = accountNumberEdit.getText().toString();
        String accountName = accountNameEdit.getText().toString();
        String cellphone = cellphoneEdit.getText().toString();
        if (TextUtils.isEmpty(bankName)) {
            CommonUtils.showLoadingToast((Context) context, "银行不能为空");
            return null;
        }

        if (TextUtils.isEmpty(bankAccountNumber)) {
            CommonUtils.showLoadingToast((Context) context, "卡号不能为空");
            return null;
        }

        if (TextUtils.isEmpty(accountName)) {
            CommonUtils.showLoadingToast((Context) context, "姓名不能为空");
            return null;
        }

        if (TextUtils.isEmpty(cellphone) ) {
            CommonUtils.showLoadingToast((Context) context, "手机号不能为空");
            return null;
        }
        params.put("bankName", bankName);
        params.put("bankAccountName", accountName);
        params.put("bankAccountNumber", bankAccountNumber);
        params.put("cellphone", cellphone);
        return params;
    }
}
