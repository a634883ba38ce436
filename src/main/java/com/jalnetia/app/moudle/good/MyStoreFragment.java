/*
 * Shows the user's store products as a paged list that supports pull-to-refresh and load-more. The
 * integer type from the arguments picks the data source: 0 uses getMyAgentProducts and any other
 * value uses getMyPublishedProducts. The same type is passed to MyStoreAdapter as its mode, and on
 * item click it becomes detail mode 1 or 2. Paging uses offset and total in the same way as the
 * category list: offset 0 replaces the rows and any other offset appends to them.
 */
package com.jalnetia.app.moudle.good;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.good.ItemData;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyStoreFragment extends BaseFragment {

    PtrClassicFrameLayout refreshLayout;
    LoadMoreListView listView;

    /**
     * Read in onCreate, and used by the adapter, loadProducts and the item click.
     */
    private int type;

    private MyStoreAdapter adapter;

    private List<Product> products = new ArrayList<>();

    /**
     * offset is the start index of the next request; total is the last count reported by the
     * server. Both are shared by the two data sources.
     */
    private int offset = 0, total = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mystore_layout, null);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        listView = (LoadMoreListView) findView(R.id.lv_all);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having stored "type". Without arguments there is nothing to read
        // here.
        type = getArguments().getInt("type");
    }

    public static MyStoreFragment newInstance(int type) {
        MyStoreFragment fragment = new MyStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData() {

        // type is passed as the adapter mode, so type 0 rows show the agency block.
        adapter = new MyStoreAdapter(products, activity, type);
        listView.setAdapter(adapter);
        // Enabled before the first load so that scrolling to the end can fetch further pages.
        listView.setCanload(true);
        loadProducts();
    }

    @Override
    public void initListener() {
        // Installs an empty StoreActionListener, since the interface declares no callbacks.
        adapter.setListener(new MyStoreAdapter.StoreActionListener() {
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already held. With 20 of 25 loaded,
                // offset becomes 20; once 25 are held, loading is disabled.
                if (products.size() < total) {
                    offset = products.size();
                    loadProducts();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Offline refreshes end at once and keep the current rows and offset.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    refreshLayout.refreshComplete();
                    return;
                }
                // offset 0 makes the reply clear the list, and load-more is re-enabled for the new
                // data.
                offset = 0;
                listView.setCanload(true);
                loadProducts();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition is given the raw row index, so header rows do not need to be
                // subtracted here.
                Product product = (Product) adapterView.getItemAtPosition(i);
                // type 0 opens the detail screen in mode 1 and any other type in mode 2.
                if (type == 0) {
                    ActivityNavigator.navigateWithObjectPosition(activity, product, 1, GoodsDetailActivity.class);
                } else {
                    ActivityNavigator.navigateWithObjectPosition(activity, product, 2, GoodsDetailActivity.class);
                }
            }
        });
    }

    /**
     * Both branches handle replies the same way and differ only in the endpoint. A reply that is
     * null or not isOk changes nothing, and onFinish always stops the active indicator.
     */
    private void loadProducts() {
        if (type == 0) {
            PlatformApi.getMyAgentProducts(offset, new JsonResponseHandler<SuperRequest<ItemData>>() {
                @Override
                public void onResult(int statusCode, SuperRequest<ItemData> result) {
                    if (null != result && result.isOk()) {
                        total = result.getData().getTotal();
                        // A first load or refresh replaces the rows; later pages are appended
                        // after the existing ones.
                        if (offset == 0) {
                            products.clear();
                        }
                        products.addAll(result.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends whichever spinner started this request, whether the reply succeeded or
                    // not.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                    }
                    if (listView.isLoading()) {
                        listView.finishLoading();
                    }
                }
            });
        } else {
            PlatformApi.getMyPublishedProducts(offset, new JsonResponseHandler<SuperRequest<ItemData>>() {
                @Override
                public void onResult(int statusCode, SuperRequest<ItemData> result) {
                    if (null != result && result.isOk()) {
                        total = result.getData().getTotal();
                        if (offset == 0) {
                            products.clear();
                        }
                        products.addAll(result.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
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
}
