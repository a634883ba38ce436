/*
 * Shows one category's products as a paged list that supports pull-to-refresh and load-more, with
 * an empty-state tip. The category comes from the fragment arguments. initData binds a
 * ProductAdapter to the shared products list and loads the first page. loadProducts asks
 * PlatformApi for the page at the current offset. Its callback either replaces the list (offset 0)
 * or appends to it, then notifies the adapter. The load-more and refresh listeners only move
 * offset and call loadProducts again. onEvent updates the agented flag of an already loaded
 * product in place.
 */
package com.jalnetia.app.moudle.good;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.enetbus.ProductAgentChangedEvent;
import com.jalnetia.app.model.good.ItemData;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsFragment extends BaseFragment {

    /**
     * Built in initData over the same products instance, so clearing or appending to products and
     * then notifying the adapter is enough to redraw.
     */
    private ProductAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    LoadMoreListView listView;
    LinearLayout tipLayout;
    /**
     * offset is the start index for the next request; total is the count the server reported in
     * the last successful reply. While total is still 0, a load-more pull finds 0 < 0 false and
     * disables loading.
     */
    private int offset = 0, total = 0;

    /**
     * Read in onCreate and passed to every getProductsByCategory call.
     */
    String category;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goos_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set the arguments; a fragment built with the bare
        // constructor has none here.
        category = getArguments().getString("category");
    }

    /**
     * Creating the fragment through this method is what puts the "category" key that onCreate
     * reads into the arguments.
     */
    public static CategoryGoodsFragment newInstance(String category) {

        CategoryGoodsFragment fragment = new CategoryGoodsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        listView = (LoadMoreListView) findView(R.id.lv_item);
        // Load-more starts enabled; it is switched off once every product is loaded and switched
        // back on by a refresh.
        listView.setCanload(true);
        tipLayout = (LinearLayout) findView(R.id.ll_tip);
    }

    @Override
    public void initData() {
        // products is already non-null here because field initializers run when the fragment is
        // constructed.
        adapter = new ProductAdapter(products, activity);
        listView.setAdapter(adapter);
        // First request runs with offset 0, so its reply also decides whether the empty tip is
        // shown.
        loadProducts();
    }

    /**
     * Sole store of loaded rows. The adapter reads it, the item click indexes into it and onEvent
     * edits it.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * A reply counts only when non-null and isOks; any other reply leaves the list and total
     * unchanged. Either way onFinish ends the active spinner.
     */
    private void loadProducts() {
        PlatformApi.getProductsByCategory(offset, category, new JsonResponseHandler<SuperRequest<ItemData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<ItemData> result) {
                if (null != result && result.isOks()) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logDebug("" + result.getData().getItems().size());
                    }
                    // total is refreshed on every successful page, so later load-more checks use
                    // the newest server count.
                    total = result.getData().getTotal();
                    // Offset 0 means a first load or a refresh. Only then is the tip toggled and
                    // the old rows dropped.
                    if (offset == 0) {
                        if (CommonUtils.hasElements(result.getData().getItems())) {
                            ViewUtils.hideView(tipLayout);
                        } else {
                            ViewUtils.showView(tipLayout);
                        }
                        // Clearing happens only when the reply arrives, so the previous rows stay
                        // visible during a refresh.
                        products.clear();
                    }
                    // Pages are appended in arrival order. For example, 10 rows plus a second page
                    // of 10 gives 20 rows, and the next offset is 20.
                    products.addAll(result.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Whichever indicator started the request is stopped here, so a failed request
                // does not leave a spinner running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
    }

    @Override
    public void initListener() {
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of products loaded, so a failed page is asked for again.
                // For example, total 25 loads at 0, 10 and 20, and the next pull disables loading.
                if (products.size() < total) {
                    offset = products.size();
                    loadProducts();
                } else {
                    // Loading stays off until onRefreshBegin turns it back on.
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Without a network the refresh ends at once, and offset and the current rows are
                // kept.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    refreshLayout.refreshComplete();
                    return;
                }
                // Resetting offset makes the reply clear the list instead of appending to it.
                offset = 0;
                listView.setCanload(true);
                loadProducts();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row index counts header views, so they are subtracted to get the
                // products index. With one header, row 1 maps to products[0]. The 1 is the mode
                // value handed to the detail screen.
                ActivityNavigator.navigateWithObjectPosition(activity, products.get(i - listView.getHeaderViewsCount()), 1, GoodsDetailActivity.class);
            }
        });
    }


    /**
     * A null event is ignored. Otherwise the first product with the same id gets the event's
     * agented flag and the list is redrawn, and the search stops at that match.
     */
    public void onEvent(ProductAgentChangedEvent event) {
        if (null == event) {
            return;
        }
        for (Product item : products) {
            if (item.getProductId() == event.getProduct().getProductId()) {
                item.setAgented(event.getProduct().isAgented());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}
