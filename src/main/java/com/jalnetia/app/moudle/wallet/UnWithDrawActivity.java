/*
 * Shows the user's non-withdrawable balance as a header with the summed amount above a list of the
 * entries behind it. initView inflates the shared wallet header into the ListView and binds the
 * adapter to the items list. loadData makes one request, writes the total into the header and
 * appends the returned entries to that same list so the adapter sees them. A failed request hides
 * the list and shows the empty-state layout.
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
import com.jalnetia.app.model.wallet.UnWithDrawBean;
import com.jalnetia.app.model.wallet.UnWithDrawData;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class UnWithDrawActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; it is filled in place rather than replaced, so the
     * adapter keeps pointing at it.
     */
    private List<UnWithDrawData> items = new ArrayList<>();
    private UnWithdrawAdapter adapter;

    private QTitleLayout titleLayout;
    private ListView listView;
    private LinearLayout noWithdrawLayout;
    private TextView tipView;
    private TextView moneyView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_unwithdraw_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        listView = (ListView) findView(R.id.ld_listview);
        noWithdrawLayout = (LinearLayout) findView(R.id.nowithdraw);
        // The header is inflated with no parent and attached to the ListView before setAdapter;
        // its tip and amount views are found through the header, not the activity layout.
        View header = getLayoutInflater().inflate(R.layout.public_wallet_layout, null);
        listView.addHeaderView(header);
        tipView = (TextView) header.findViewById(R.id.tv_tip);
        tipView.setText("不可提现提现金额（元）");
        moneyView = (TextView) header.findViewById(R.id.tv_money);
        adapter = new UnWithdrawAdapter(context, items, R.layout.item_unwithdraw_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        DialogHelper.showTransparentDialog(context);
        PlatformApi.getUnWithdrawBalance(new JsonResponseHandler<SuperRequest<UnWithDrawBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<UnWithDrawBean> request) {
                if (request != null && request.isOk()) {
                    // The server sends the sum in cents; centsToString turns it into the text
                    // shown in the header.
                    moneyView.setText(CommonUtils.centsToString(request.getData().getSumAmount()));
                    if (CommonUtils.hasElements(request.getData().getItems())) {
                        // Entries are appended without clearing first, so this relies on loadData
                        // running once per screen.
                        items.addAll(request.getData().getItems());
                        adapter.notifyDataSetChanged();
                        ViewUtils.show(listView);
                        ViewUtils.hide(noWithdrawLayout);
                    } else {
                        ViewUtils.show(listView);
                        ViewUtils.show(noWithdrawLayout);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Calls the base handler first, then swaps the list, header included, for the
                // empty-state layout.
                super.onFailure(statusCode, headers, responseBody, throwable);
                ViewUtils.hide(listView);
                ViewUtils.show(noWithdrawLayout);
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
