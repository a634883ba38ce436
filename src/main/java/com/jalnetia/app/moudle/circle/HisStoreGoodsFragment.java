/*
 * Shows the products of the store belonging to the user whose id is passed in the "userid"
 * argument, with pull-to-refresh and load-more paging. setupAdapter binds the shared products list
 * to a ProductAdapter and loads the first page; loadData fetches from pageOffset and either
 * replaces the list (offset 0) or appends to it, recording the server's total. Refresh resets the
 * offset, load-more sets it to the current list size until totalCount is reached, and a tapped row
 * opens GoodsDetailActivity. onEvent updates a listed product's agented flag.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.KeyboardUtils;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.enetbus.ProductAgentChangedEvent;
import com.jalnetia.app.model.good.HisStoreData;
import com.jalnetia.app.moudle.good.GoodsDetailActivity;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HisStoreGoodsFragment extends BaseFragment {

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private ProductAdapter adapter;
    private List<Product> products = new ArrayList<>();
    private String userId;

    /**
     * Offset of the next page, counted in products already held; 0 means the next result replaces
     * the list.
     */
    private int pageOffset = 0;
    /**
     * Total product count reported by the last successful response; load-more stops once the list
     * reaches it.
     */
    private int totalCount = 0;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the "userid" argument set by newInstance; without it getArguments() returns
        // null and this line throws.
        userId = getArguments().getString("userid");

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_groupgoods_layout, null);
    }

    public static HisStoreGoodsFragment newInstance(String userId) {
        HisStoreGoodsFragment hisStoreGoodsFragment = new HisStoreGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        hisStoreGoodsFragment.setArguments(bundle);
        return hisStoreGoodsFragment;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            KeyboardUtils.hideKeyboard(activity);
        }

    }

    @Override
    public void initViews(View viewRoot) {
        listView = (LoadMoreListView) findView(R.id.lv_all);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
        messageView = (TextView) findView(R.id.tv_sendmessage);
        listView.setCanload(true);
    }

    @Override
    public void setupAdapter() {
        adapter = new ProductAdapter(activity, products,
                R.layout.item_goods_layout);

        listView.setCanload(true);
        listView.setAdapter(adapter);
        refreshLayout.disableWhenHorizontalMove(true);
        loadData();
    }

    private void loadData() {
        PlatformApi.getOtherShopProducts(userId, pageOffset, new JsonResponseHandler<SuperRequest<HisStoreData>>() {
            @Override
            public void onResult(int sCode, SuperRequest<HisStoreData> results) {
                // Failed or null responses leave products unchanged; onFinish below still stops
                // both the refresh header and the load-more footer.
                if (results != null && results.isOks()) {
                    totalCount = results.getData().getProduct().getTotal();
                    // A first page (offset 0, from setup or refresh) replaces the old rows; later
                    // pages append.
                    if (pageOffset == 0) {
                        products.clear();
                    }

                    products.addAll(results.getData().getProduct().getItems());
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

    @Override
    public void setListeners() {
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Loading is re-enabled because load-more may have turned it off after reaching
                // totalCount.
                pageOffset = 0;
                listView.setCanload(true);
                loadData();
            }
        });

        // 上拉底部
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Example: with 20 of 45 products held, the next request starts at offset 20; once
                // 45 are held, a no-data toast is shown and load-more is disabled until a refresh.
                if (products.size() < totalCount) {
                    pageOffset = products.size();
                    loadData();
                } else {
                    CommonUtils.showLoadingToast((Context) activity, getString(R.string.xlistview_no_data));
                    listView.setCanload(false);
                }
            }
        });
        // Uses adapter, so setupAdapter must have run before setListeners.
        adapter.setOnItemActionListener(new ItemActionListener<Product>() {

            @Override
            public void onItemAction(Product entity, int actionId, int position) {
                switch (actionId) {

                    case R.id.parentId:
                        // The argument id is compared with the logged-in user's id as a string;
                        // viewing one's own store passes 2 to GoodsDetailActivity, anyone else's
                        // passes 1.
                        if (userId.equals("" + MbbAplication.getInstance().getUser().getUserId())) {
                            ActivityNavigator.navigateWithObjectPosition(activity, entity, 2, GoodsDetailActivity.class);
                        } else {
                            ActivityNavigator.navigateWithObjectPosition(activity, entity, 1, GoodsDetailActivity.class);
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only the first product with a matching id is updated and the list redrawn; if none matches
     * nothing changes, and a null event is ignored.
     */
    public void onEvent(ProductAgentChangedEvent event) {
        if (event != null) {
            Iterator<Product> iterator = products.iterator();
            while (iterator.hasNext()) {
                Product object = iterator.next();
                if (object.getProductId() == event.getProduct().getProductId()) {
                    object.setAgented(event.getProduct().isAgented());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

        }
    }

}
