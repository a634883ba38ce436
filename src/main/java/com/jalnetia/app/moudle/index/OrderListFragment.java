/*
 * Shows one order type's products as a paged list, with pull-to-refresh and load-more. The order
 * type comes from the fragment arguments set by newInstance. initData creates the adapter over the
 * shared products list and asks for the first page. initListener needs that adapter, so it must
 * run after initData. Each request records its offset: a response for offset 0 replaces the list
 * and shows or hides the empty-state tip, later pages are appended, and total decides when
 * load-more stops.
 */
package com.jalnetia.app.moudle.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.good.HisStoreData;
import com.jalnetia.app.moudle.good.GoodsDetailActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment {
    private TextView tipText;
    private LoadMoreListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout tipLayout;
    /**
     * The adapter holds this same list, which is changed in place and never replaced, so
     * notifyDataSetChanged shows each change.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Start index of the next request: 0 on refresh, products.size() on load-more. loadProducts
     * compares it against a response's offset to discard stale pages.
     */
    private int offset = 0;
    /**
     * Item count reported by the server. For example, with total 25 and 20 loaded, load-more asks
     * for offset 20; once 25 are loaded, the next scroll shows the no-data toast instead.
     */
    private int total = 0;
    private ProductAdapter adapter;
    private int orderType;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_layout,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment is built through newInstance, so other
        // construction paths fail here.
        orderType = getArguments().getInt("type");

    }

    public static OrderListFragment newInstance(int type){
        OrderListFragment producctsFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        producctsFragment.setArguments(bundle);
        return producctsFragment;
    }


    @Override
    public void initView(View view) {
        listView = (LoadMoreListView)findView(R.id.lv_all);
        refreshLayout = (PtrClassicFrameLayout)findView(R.id.pf_all);
        tipLayout = (LinearLayout)findView(R.id.order_tip);
        tipText = (TextView)findView(R.id.tv_tip);
        tipText.setText("你还没有相关的商品");
    }

    @Override
    public void initData() {
        adapter = new ProductAdapter(activity,products,R.layout.item_sharesale_layout,orderType);
        listView.setAdapter(adapter);
        // Load-more starts enabled. It is turned off once every item is loaded and turned back on
        // by a refresh.
        listView.setCanload(true);
        loadProducts();
    }


    @Override
    public void initListener() {
        adapter.setItemActionListener(new ItemActionListener<Product>() {
            @Override
            public void onItemAction(Product product, int action, int position) {
                // Any action on a row opens that product's detail screen; the action code and
                // position are not used.
                ActivityNavigator.navigateWithObjectPosition(activity, product, 1, GoodsDetailActivity.class);
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (products.size() < total) {
                    // the offset is the number of products loaded, so a failed page is asked for again
                    offset = products.size();
                    loadProducts();
                } else {
                    // Disabling load-more stops further scroll requests until a pull-to-refresh
                    // turns it back on.
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                    listView.setCanload(false);
                }
            }

        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // With no network, the spinner is ended at once and the current list is kept.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    refreshLayout.refreshComplete();
                } else {
                    // Resetting to 0 makes the response clear the list before adding the new first
                    // page. Load-more is turned back on because reaching the end may have disabled
                    // it.
                    offset = 0;
                    loadProducts();
                    listView.setCanload(true);
                }
            }
        });



    }

    /**
     * onResult uses the offset the request was sent with. A response whose offset is no longer
     * the current one, such as a later page arriving after a refresh, is dropped.
     */
    private void loadProducts() {
        final int requestOffset = offset;
        PlatformApi.getShareSales(requestOffset,orderType,new JsonResponseHandler<SuperRequest<HisStoreData>>() {
            @Override
            public void onResult(int code, SuperRequest<HisStoreData> data) {
                if (requestOffset != offset) return;
                if (data != null && data.isOk()) {
                    total = data.getData().getProduct().getTotal();
                    // Only the first page replaces the list and decides whether the empty tip is
                    // shown.
                    if (requestOffset == 0) {
                        products.clear();
                        if (CommonUtils.hasElements(data.getData().getProduct().getItems())) {
                            ViewUtils.hide(tipLayout);
                        } else {
                            ViewUtils.show(tipLayout);
                        }
                    }
                    products.addAll(data.getData().getProduct().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator, refresh or load-more, was running for this request.
                super.onFinish();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
    }
}
