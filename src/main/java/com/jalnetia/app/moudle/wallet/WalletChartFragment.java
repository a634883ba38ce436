/*
 * Shows one wallet breakdown, income or spending as chosen by the type argument, as a pie chart
 * above a list of payment-book entries. onCreate reads the type, then initData binds the adapter
 * to the shared paymentBooks list and starts loadData. The load callback fills that list, stores
 * chartData and redraws the pie. Whenever the page becomes visible it posts a WalletScrollEvent
 * carrying the label and, if data is already loaded, the total. eventSent records whether that
 * total went out, so updatePieChart can post it late when the response arrives while the page is
 * already showing.
 */
package com.jalnetia.app.moudle.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.WalletChartData;
import com.jalnetia.app.model.wallet.WalletScrollEvent;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.WalletPieView;
import com.niubang.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WalletChartFragment extends BaseFragment {

    private WalletPieView pieView;
    private QListView listView;
    private String type;
    private WalletChartAdapter adapter;
    /**
     * Shared with the adapter by reference, so entries are added in place and the adapter is only
     * notified, never handed a new list.
     */
    private List<WalletChartData.PaymentBookVoList> paymentBooks = new ArrayList<>();
    private WalletChartData chartData;

    @Override
    public void initViews(View view) {
        pieView = (WalletPieView) findView(R.id.pieView);
        listView = (QListView) findView(R.id.listview);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        adapter = new WalletChartAdapter(activity, paymentBooks, R.layout.item_wallet_layout);
        listView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        PlatformApi.getWalletPieChart(type, new JsonResponseHandler<SuperRequest<WalletChartData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WalletChartData> request) {
                // A null or failed response leaves the list, chart and chartData untouched, so
                // later visibility posts carry only the label.
                if (request != null && request.isOks()) {
                    chartData = request.getData();
                    // addAll appends to whatever the list already holds; nothing here clears it
                    // first.
                    paymentBooks.addAll(request.getData().getPaymentBookVoList());
                    adapter.notifyDataSetChanged();
                    updatePieChart();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // type stays null until onCreate has read the arguments, so a visibility call before that
        // posts nothing.
        if (isVisibleToUser && type != null) {
            // Only the exact value BOOKED selects the 总收入 label; every other type gets the 总支出
            // label.
            if (type.equals("BOOKED")) {
                if (chartData != null) {
                    EventBus.getDefault().post(new WalletScrollEvent(chartData.getTotalPaymentBookAmount(), "总收入"));
                    eventSent = true;
                } else {
                    EventBus.getDefault().post(new WalletScrollEvent("总收入"));
                    eventSent = false;
                }
            } else {
                if (chartData != null) {
                    EventBus.getDefault().post(new WalletScrollEvent(chartData.getTotalPaymentBookAmount(), "总支出"));
                    eventSent = true;
                } else {
                    EventBus.getDefault().post(new WalletScrollEvent("总支出"));
                    eventSent = false;
                }
            }
        }
    }

    /**
     * True once a total has been posted for the loaded data; updatePieChart reads it to decide
     * whether the total still has to be posted.
     */
    private boolean eventSent = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_layout, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments bundle that newInstance sets; the type is read once here and
        // reused by every later visibility change.
        type = bundle.getString("type");
    }

    public static WalletChartFragment newInstance(String type) {
        WalletChartFragment fragment = new WalletChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    private void updatePieChart() {
        // One slice per payment-book entry, in list order, with each amount converted from cents
        // by centsToFloat.
        float[] values = new float[paymentBooks.size()];
        for (int i = 0; i < paymentBooks.size(); i++) {
            values[i] = CommonUtils.centsToFloat(paymentBooks.get(i).getAmount());
        }
        pieView.setValues(values);
        // the data arrived after the page became visible, so the total has not been posted yet
        if (!eventSent && getUserVisibleHint()) {
            // This late event carries only the total, with no label, because the label was already
            // posted when the page became visible.
            EventBus.getDefault().post(new WalletScrollEvent(chartData.getTotalPaymentBookAmount()));
        }
    }
}
