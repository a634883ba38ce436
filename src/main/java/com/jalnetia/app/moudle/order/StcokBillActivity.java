package com.jalnetia.app.moudle.order;

import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.StockBillData;
import com.jalnetia.app.model.order.Stockbillitems;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the inventory bill entries in a pull-to-refresh list: entries come from
 * PlatformApi.getInventoryBook when the screen opens and on each pull, replace the previous
 * contents, and a tap opens StockBillDetailActivity with the entry's id. Load-more paging is
 * switched off, so pulling is the only way to reload.
 */
public class StcokBillActivity  extends BaseActivity {
    QTitleLayout titleView;
    PtrClassicFrameLayout refreshLayout;
    LoadMoreListView billListView;
    StockBillAdapter adapter;
    private LinearLayout emptyTipLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<Stockbillitems> billItems =new ArrayList<Stockbillitems>();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_stockbill_layout);
    }

    @Override
    public void initView() {
        titleView                       =(QTitleLayout)findView(R.id.titleView);
        billListView                    =(LoadMoreListView)findView(R.id.lv_bill);
        emptyTipLayout                  =(LinearLayout)findView(R.id.order_tip);
        refreshLayout                   =(PtrClassicFrameLayout)findView(R.id.pf_bill);
        billListView.setCanload(false);

    }

    @Override
    public void initData() {
        // The adapter is created here and initListener attaches the item listener to it, so
        // initData has to run before initListener.
        adapter = new StockBillAdapter(activity, billItems, R.layout.item_stockbill_layout);
        billListView.setAdapter(adapter);
        loadBills();
    }

    private void loadBills() {
        PlatformApi.getInventoryBook(new JsonResponseHandler<SuperRequest<StockBillData>>() {
            @Override
            public void onResult(int code, SuperRequest<StockBillData> response) {
                if(response!=null&&response.isOk()) {
                    // A null or failed response leaves the old entries and the empty tip as they
                    // were.
                    billItems.clear();
                    billItems.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                    // The empty tip is shown when the server returns no entries, and hidden otherwise.
                    if (!CommonUtils.hasElements(response.getData().getItems())) ViewUtils.show(emptyTipLayout);
                    else ViewUtils.hide(emptyTipLayout);
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull indicator and any load-more spinner; each is stopped only if it
                // is currently running.
                super.onFinish();
                if(refreshLayout.isRefreshing()){refreshLayout.refreshComplete();}
                if(billListView.isLoading()){billListView.finishLoading();}
            }
        });
    }
    @Override
    public void initListener() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network the pull ends at once and no request is made; otherwise a
                // transparent dialog is shown before reloading.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                } else {
                    DialogHelper.showTransparentDialog(activity);
                    loadBills();
                }
            }
        });
        adapter.setOnItemActionListener(new ItemActionListener<Stockbillitems>() {
            @Override
            public void onItemAction(Stockbillitems item, int resId, int position) {
                // Only the entry's id is passed; the detail screen gets no other data from this
                // list.
                ActivityNavigator.navigateWithId(activity , item.getId(), StockBillDetailActivity.class);
            }
        });
    }
    /**
     * This screen reads nothing from its intent.
     */
    @Override
    public void getIntentData() {

    }
}
