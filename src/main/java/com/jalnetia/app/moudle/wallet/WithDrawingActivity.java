/*
 * Shows the funds currently being withdrawn: a header with the total and a list of pending
 * withdrawal records. A button leads on to a new withdrawal. initView builds the list with its
 * header and an adapter over withdrawingList; initData fetches the frozen cash total and items and
 * fills that same list; initListener wires the button and the back arrow. The button fetches the
 * user's bank cards, then opens the withdrawal form, or the card binding screen when none are
 * bound. The balance handed to the form comes from the WalletData read in initIntent.
 */
package com.jalnetia.app.moudle.wallet;

import cz.msebera.android.httpclient.Header;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.model.wallet.WithDrawBeanData;
import com.jalnetia.app.model.wallet.Withdrawingbean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**提现中页面
 */
public class WithDrawingActivity extends BaseActivity {

    private TextView tipText,moneyText,withdrawButton;
    private QTitleLayout titleLayout;
    private ListView listView;
    private LinearLayout noDataLayout;
    private WithdrawingAdapter adapter;
    /**
     * Shared with the adapter: the request callback appends to this list and calls
     * notifyDataSetChanged, so the adapter never needs replacing.
     */
    private List<Withdrawingbean> withdrawingList = new ArrayList<Withdrawingbean>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_withdrawing_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        listView = (ListView) findView(R.id.ld_listview);
        withdrawButton = (TextView) findView(R.id.withdraw_tv);
        noDataLayout = (LinearLayout) findView(R.id.nowithdraw);
        // The header holds the summary row, so it scrolls with the list and stays shown with the
        // total when there are no records.
        View headView = getLayoutInflater().inflate(R.layout.public_wallet_layout,null);
        listView.addHeaderView(headView);
        tipText = (TextView) headView.findViewById(R.id.tv_tip);
        tipText.setText("提现中金额（元）");
        moneyText = (TextView) headView.findViewById(R.id.tv_money);
        adapter = new WithdrawingAdapter(activity,withdrawingList,R.layout.item_withdrawing_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getFrozenCash(new JsonResponseHandler<SuperRequest<WithDrawBeanData>>(){
            @Override
            public void onResult(int code, SuperRequest<WithDrawBeanData> response) {
                if(response!=null&&response.isOk()){
                    // The header total is set whenever the response is ok, even when there are no
                    // items.
                    moneyText.setText(CommonUtils.centsToString(response.getData().getSumAmount()));
                    if(CommonUtils.hasElements(response.getData().getItems())){
                        // Items are appended, not replaced, so each run of initData adds to
                        // whatever the list already holds.
                        withdrawingList.addAll(response.getData().getItems());
                        adapter.notifyDataSetChanged();
                        ViewUtils.show(listView);
                        ViewUtils.hide(noDataLayout);
                    }else{
                        // With no items the list stays shown, so its header with the total stays
                        // visible, and the empty-state layout is shown as well.
                        ViewUtils.show(listView);
                        ViewUtils.show(noDataLayout);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ViewUtils.hide(listView);
                ViewUtils.show(noDataLayout);
            }
        });
    }

    @Override
    public void initListener() {
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBankCards();
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Set from the "object" extra in initIntent; checkBankCards reads its withdrawable balance, so
     * the intent must carry a WalletData.
     */
    WalletData walletData ;
    private void checkBankCards() {// 已绑定银行卡则进入提现，否则先去绑定。

        PlatformApi.getBankCards(new JsonResponseHandler<SuperRequest<List<BankCardBean>>>() {

            @Override
            public void onResult(int code, SuperRequest<List<BankCardBean>> response) {

                // Uses isOks here, where initData uses isOk.
                if (response != null && response.isOks()) {
                    if (CommonUtils.hasElements(response.getData())) {

                        // The withdrawable balance from walletData is passed along with the
                        // navigation to WithDrwalsInActivity.
                        ActivityNavigator.navigateWithId(activity,
                                walletData.getWithdrawBalance(),
                                WithDrwalsInActivity.class);
                    } else { // 该用户没有绑定银行卡。
                        ActivityNavigator.navigateTo(activity, BankCardActivity.class);
                    }

                }
            }

        });
    }

    @Override
    public void initIntent() {
        walletData = (WalletData)getIntent().getSerializableExtra("object");
    }

}
