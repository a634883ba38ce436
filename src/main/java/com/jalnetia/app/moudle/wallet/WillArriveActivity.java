/*
 * Shows money still on its way to the user as a header with the summed amount above a list of
 * incoming payments fetched with getTrustPayments. initView places the header in the ListView and
 * binds the adapter to the items list. loadData then fills that list in place from a single
 * request, and on failure shows the empty-state layout instead of the list.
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
import com.jalnetia.app.model.wallet.WillArriveBean;
import com.jalnetia.app.model.wallet.WillArriveBeanData;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class WillArriveActivity extends BaseActivity {

    /**
     * Owned by the activity and shared with the adapter, so it is added to in place rather than
     * swapped out.
     */
    private List<WillArriveBean> items = new ArrayList<>();
    private WillArriveAdapter adapter;

    private QTitleLayout titleLayout;
    private ListView listView;
    private LinearLayout noArriveLayout;
    private TextView tipView;
    private TextView moneyView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_willarrive_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        listView = (ListView) findView(R.id.ld_listview);
        noArriveLayout = (LinearLayout) findView(R.id.nowillarrive);
        // Inflated with no parent and added before setAdapter; the tip and amount views live in
        // this header, so they are looked up through it.
        View header = getLayoutInflater().inflate(R.layout.public_wallet_layout, null);
        listView.addHeaderView(header);
        tipView = (TextView) header.findViewById(R.id.tv_tip);
        tipView.setText("将到账金额（元）");
        moneyView = (TextView) header.findViewById(R.id.tv_money);
        adapter = new WillArriveAdapter(context, items, R.layout.item_willarrive_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        DialogHelper.showTransparentDialog(context);
        PlatformApi.getTrustPayments(new JsonResponseHandler<SuperRequest<WillArriveBeanData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WillArriveBeanData> request) {
                if (request != null && request.isOk()) {
                    // getSumAmount is in cents and is formatted for display by centsToString.
                    moneyView.setText(CommonUtils.centsToString(request.getData().getSumAmount()));
                    if (CommonUtils.hasElements(request.getData().getItems())) {
                        // Appends without clearing, so it relies on one load per screen.
                        items.addAll(request.getData().getItems());
                        adapter.notifyDataSetChanged();
                        ViewUtils.show(listView);
                        ViewUtils.hide(noArriveLayout);
                    } else {
                        ViewUtils.show(listView);
                        ViewUtils.show(noArriveLayout);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // The base handler runs first; afterwards the header goes with the list, leaving
                // only the empty-state layout.
                super.onFailure(statusCode, headers, responseBody, throwable);
                ViewUtils.hide(listView);
                ViewUtils.show(noArriveLayout);
            }
        });
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void release() {

    }
}
