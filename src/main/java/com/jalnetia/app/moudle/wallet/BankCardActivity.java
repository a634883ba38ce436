/*
 * Lists the user's bank cards and reloads them from the server on every onResume, so changes made
 * on other screens appear on return. The int extra "type" picks the mode. With 0, the default, the
 * title shows an add button and an item click opens the delete screen. With any other value, an
 * item click opens BankInfoActivity with the card's id. A tip layout is shown when the returned
 * list is empty.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:银行卡列表界面
 */

public class BankCardActivity extends BaseActivity {

    ListView listView;
    QTitleLayout titleLayout;
    /**
     * Mode read from the "type" extra; it is 0 when the extra is absent.
     */
    int type;
    BankCardListAdapter adapter;
    LinearLayout tipLayout;
    /**
     * List owned by this activity and handed to the adapter; loadCards refills it in place, and
     * the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<BankCardBean> bankCards=new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bankcard_layout);
    }

    @Override
    public void getIntentData() {
        type=getIntent().getIntExtra("type",0);
    }

    @Override
    public void initViews() {
        listView=findView(R.id.lv_bankcard);
        titleLayout=findView(R.id.titleView);
        tipLayout=findView(R.id.ll_tip);
    }

    @Override
    public void initData() {
        adapter=new BankCardListAdapter(bankCards,context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCards();
    }

    @Override
    public void initListeners() {
        // The add button is set up only in mode 0.
        if(type==0){
            titleLayout.setRightImage(R.drawable.icon_addbank);
            titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                @Override
                public void onClick() {
                    ActivityNavigator.navigateTo(context, BankInfoActivity.class);
                }
            });
        }
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type==0){
                    // Passes the card bean and its row index to the delete screen.
                    ActivityNavigator.navigateWithObjectPosition(context,bankCards.get(position),position, DeleteBankCardActivity.class);
                }else {
                    // Sends the card id to BankInfoActivity, which then routes the user through
                    // code verification for that card instead of a new binding.
                    ActivityNavigator.navigateWithId(context,bankCards.get(position).getUserBankCardId(),BankInfoActivity.class);
                }
            }
        });
    }

    private void loadCards() {
        PlatformApi.getBankCards(new JsonResponseHandler<SuperRequest<List<BankCardBean>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<BankCardBean>> response) {
                if (response != null && response.isOk()) {
                    // An empty result shows the tip, and any other result hides it; a response
                    // that is not ok changes neither the tip nor the list.
                    if (!CommonUtils.hasElements(response.getData())) {
                        ViewUtils.show(tipLayout);
                    } else {
                        ViewUtils.hide(tipLayout);
                    }
                    bankCards.clear();
                    // With null data the list is only emptied, so addAll is never given null.
                    if (response.getData() != null) {
                        bankCards.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
