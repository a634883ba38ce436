/*
 * Shows a pageable list of supplier products and lets the user pick one. initData builds the
 * adapter over a shared products list and loads the first page. Each scroll to the end requests
 * the next page of 10 until as many items are loaded as the server's total. Picking a row closes
 * the screen and posts a SelectGoodEventBus carrying the chosen product on the default EventBus.
 */
package com.jalnetia.app.moudle.found;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.found.SelectGoodEventBus;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择商品
 */

public class SelectProductActivity extends BaseActivity {

    private QTitleLayout titleBar;
    private LoadMoreListView listView;
    private ProductAdapter adapter;
    /**
     * Start index of the page to request; it moves in steps of 10.
     */
    private int offset = 0;
    /**
     * Total item count last reported by the server. It stays 0 until a non-empty page arrives, so
     * load-more stops at once if the first page fails.
     */
    private int total = 0;
    /**
     * This is the same list the adapter shows, so appending to it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<Product> products = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_circlein_layout);
    }

    @Override
    public void initViews() {
        titleBar = findView(R.id.titleView);
        listView = findView(R.id.lv_person);

        titleBar.setMidText("\u9009\u62e9\u5546\u54c1");
    }

    @Override
    public void initData() {
        // initListeners sets the adapter's item listener, so it relies on this method having run
        // first.
        adapter = new ProductAdapter(this.activity, products, R.layout.item_selecteproduct_layout);
        listView.setAdapter(adapter);

        loadProducts();

    }

    @Override
    public void initListeners() {
        titleBar.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Request the next page of 10 while fewer items than the server total are loaded
                if (products.size() < total) {
                    // For example, with 10 items loaded and total 25, offset goes from 0 to 10; at
                    // 20 items it goes to 20; once 25 are loaded, loading is switched off.
                    offset = offset + 10;
                    loadProducts();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        adapter.setItemActionListener(new ItemActionListener<Product>() {
            @Override
            public void onItemClick(Product object, int id, int position) {
                // The product from the tapped row is sent to subscribers of SelectGoodEventBus
                // after finish is requested.
                super.onItemClick(object, id, position);
                finish();
                EventBus.getDefault().post(new SelectGoodEventBus(object));
            }
        });

    }

    @Override
    public void initOther() {

    }

    /**
     * Requests the page at the current offset and appends it to products, so pages build up rather
     * than replace each other. A null, failed or empty response for the first page hides the whole
     * list view; for a later page the offset is stepped back so that page is requested again.
     */
    private void loadProducts() {
        DialogHelper.showTransparentDialog(activity);
        PlatformApi.getSupplierProducts(offset, new JsonResponseHandler<SuperRequest<SuperItems<Product>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<SuperItems<Product>> response) {
                if (response != null && response.isOk() && CommonUtils.hasElements(response.getData().getItems())) {
                    // total is refreshed from every successful page, so the load-more check uses
                    // the latest server count.
                    total = response.getData().getTotal();
                    products.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                } else if (offset > 0) {
                    offset = offset - 10;
                } else {
                    ViewUtils.hide(listView);
                }
            }
        });

    }
}
