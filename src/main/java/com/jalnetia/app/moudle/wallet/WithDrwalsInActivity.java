/*
 * Runs the withdrawal form: it loads the user's bound bank cards, preselects the first one, lets
 * the user switch cards through a single-choice dialog, checks the amount and payment password,
 * and posts the withdrawal. The card list is shared: loadBankCards fills bankCards, the
 * BankCardSelectAdapter in the dialog reads it, and BankCardChoiceListener indexes it by the
 * chosen row and writes selectedCard. buildWithdrawParams turns the form into the request map, or
 * shows a toast and returns null. submitWithdraw sends that map and goes back to the wallet screen
 * on success.
 */
package com.jalnetia.app.moudle.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithDrwalsInActivity extends BaseActivity{
    QTitleLayout titleLayout;
    TextView bankText;
    EditText cashInput, passwordInput;
    Button submitButton;
    /**
     * Null until the cards load; buildWithdrawParams refuses to build a request while it is null.
     */
    private BankCardBean selectedCard = null;
    private List<BankCardBean> bankCards = new ArrayList<>();
    private BankCardSelectAdapter bankAdapter;
    /**
     * The listener starts at index 0, the preselected first card, which becomes the checked row the
     * first time the card dialog opens. Later opens use the last picked row.
     */
    private BankCardChoiceListener choiceListener = new BankCardChoiceListener(0);
    private LinearLayout bankLayout;
    @Override
    public void setLayout() {
        this.setContentView(R.layout.activity_withdrwalsin_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        bankText = (TextView) findView(R.id.tv_userBankCardId);
        cashInput = (EditText) findView(R.id.tv_cash);
        passwordInput = (EditText) findView(R.id.tv_payPassword);
        submitButton = (Button) findView(R.id.bt_next);
        bankLayout = (LinearLayout) findView(R.id.ll_bank);
    }

    @Override
    public void initData() {
        // The adapter is built over the still-empty bankCards list and is filled in place when the
        // cards arrive.
        bankAdapter = new BankCardSelectAdapter(bankCards, activity);
        loadBankCards();
    }

    private void loadBankCards() {
        PlatformApi.getBankCards(new JsonResponseHandler<SuperRequest<List<BankCardBean>>>() {

            @Override
            public void onResult(int code, SuperRequest<List<BankCardBean>> response) {

                if (response != null && response.isOks()) {
                    // Takes the first card as the default; this needs a non-empty list, since
                    // get(0) throws on an empty one.
                    selectedCard = response.getData().get(0);
                    bankText.setText(selectedCard.getBankName() + "（ " + CommonUtils.getBankCardLast4(selectedCard) + "）");
                    // The card row only becomes clickable once the cards have loaded, so the
                    // dialog is never opened over an empty list.
                    bankLayout.setOnClickListener(new BankCardPickListener());
                    // Fills the adapter's list in place and then notifies it, so the dialog shows
                    // every loaded card.
                    bankCards.addAll(response.getData());
                    bankAdapter.notifyDataSetChanged();

                }
            }

        });
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildWithdrawParams runs here only to validate and show any toast;
                // submitWithdraw calls it again to build the map it sends.
                if (buildWithdrawParams() != null) {
                    submitWithdraw();
                    // Disabled to block repeat submits until the handler's onFinish re-enables it.
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    private void submitWithdraw() {
        PlatformApi.withdraw(buildWithdrawParams(), new JsonResponseHandler<BaseResponse>() {

            @Override
            public void onResult(int code, BaseResponse response) {

                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast((Context) activity, "提现成功，两到三个工作日到账");
                    ActivityNavigator.navigateClearTop(activity, MyWalletActivity.class);

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Re-enables submit whatever the result, so a failed or rejected request can be
                // tried again.
                submitButton.setEnabled(true);
            }
        });
    }

    private long balance;

    @Override
    public void initIntent() {
        // The balance arrives as the "value" long extra. The -1 default, used when the extra is
        // missing, makes every amount fail the range check, because even 0 * 10000 = 0 is greater
        // than -1.
        balance = getIntent().getLongExtra("value", -1L);
    }

    private Map buildWithdrawParams() {
        Map<String, Object> params = new HashMap<>();
        if (selectedCard == null) {
            CommonUtils.showLoadingToast((Context) activity, "请绑定银行卡");
            return null;
        }

        String cash = cashInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(cash)) {
            CommonUtils.showLoadingToast((Context) activity, "金额不能为空");
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showLoadingToast((Context) activity, "密码不能为空");
            return null;
        }

        // The accepted range is 0 to balance, both ends included, in the balance's unit.
        if (Integer.valueOf(cash) < 0 || Integer.valueOf(cash) * 10000L > balance) {
            CommonUtils.showLoadingToast((Context) activity, "可提现金额有误");
            return null;
        }

        // The same factor of 10000 scales the amount sent, so the request carries the value that
        // was range-checked.
        params.put("cash", Integer.parseInt(cash) * 10000L);
        params.put("userBankCardId", selectedCard.getUserBankCardId());
        params.put("payPassword", password);

        return params;
    }

    class BankCardPickListener implements View.OnClickListener {

        @Override
        public void onClick(View bankButton) {

            // The checked row is the listener's stored index, so the dialog reopens on the last
            // chosen card.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("请选择银行卡")
                    .setSingleChoiceItems(bankAdapter, choiceListener.getIndex(), choiceListener).create();

            dialog.show();
            // 更改选项框
            AlertDialog alertDialog = dialog;
            // Reaches by reflection into AlertDialog's private mAlert controller and its
            // mTitleView to color the title. A missing field is caught and the title keeps its
            // default style. This runs after show so the title and divider views exist.
            try {
                Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object mAlertController = mAlert.get(alertDialog);
                Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                mTitle.setAccessible(true);
                // 设置标题上的线
                int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                // When the platform has no title divider the lookup finds nothing and the line
                // keeps its default color.
                if (divider != null) {

                    divider.setBackgroundColor(getResources().getColor(R.color.app_color));
                }

                TextView tv = (TextView) mTitle.get(mAlertController);
                tv.setTextColor(getResources().getColor(R.color.app_color));
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            }
        }

    }


    /**
     * Remembers the chosen row between dialog openings and applies each choice to the form.
     */
    class BankCardChoiceListener implements DialogInterface.OnClickListener {

        private int index;

        public BankCardChoiceListener(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is a row of bankCards, the same list the adapter shows, so the index maps
            // straight to a card.
            setIndex(which);
            CommonUtils.showLoadingToast((Context) activity, "您已经选择了 :" + bankCards.get(which).getBankName());
            selectedCard = bankCards.get(which);
            bankText.setText(selectedCard.getBankName() + "（ " + CommonUtils.getBankCardLast4(selectedCard) + "）");
            // Dismisses on the first tap, so a single tap both picks a card and closes the dialog.
            dialog.dismiss();
        }

    }


}
