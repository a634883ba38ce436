/*
 * Searches products as the user types and shows the matches in a list with pull-to-refresh and
 * load-more. Every query goes through search, which reads the shared offset field. A changed
 * keyword or a refresh resets offset to 0, so the reply replaces the list. Load-more sets offset
 * to the number of products held, so the reply is appended. Tapping a product opens
 * GoodsDetailActivity, and a ProductAgentChangedEvent updates the agented flag of a matching
 * product in place.
 */
package com.jalnetia.app.moudle.good;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.enetbus.ProductAgentChangedEvent;
import com.jalnetia.app.model.good.ItemData;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class GoodSearchActivity extends BaseActivity implements View.OnClickListener {

    LoadMoreListView listView;
    Button backButton;

    EditText searchInput;

    ImageView clearButton;

    PtrClassicFrameLayout refreshLayout;
    ProductAdapter adapter;

    private List<Product> products = new ArrayList<>();
    /**
     * Position in the result set where the next request starts; 0 means the reply replaces the
     * list instead of extending it.
     */
    private int offset = 0;
    /**
     * Result count reported by the last accepted reply; load-more stops once products reaches it.
     */
    private int total = 0;
    /**
     * Keyword currently in the box; replies for any other keyword are ignored.
     */
    private String keyword = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_goodsearch_layout);
        setStatusBarColor(R.color.text_color_gray_1);
    }

    @Override
    public void findViews() {
        listView = (LoadMoreListView) findView(R.id.lv_item);
        backButton = (Button) findView(R.id.btn_back);
        searchInput = (EditText) findView(R.id.et_search);
        clearButton = (ImageView) findView(R.id.iv_delete);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_all);
    }

    @Override
    public void initData() {
        adapter = new ProductAdapter(products, context);
        listView.setAdapter(adapter);
        listView.setCanload(true);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a fresh search from the first result.
                offset = 0;
                if (s.length() == 0) {
                    // Clearing the box empties the list locally without sending a request.
                    keyword = "";
                    products.clear();
                    adapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.GONE);
                } else {
                    keyword = searchInput.getText().toString();
                    if (!keyword.equals(""))
                        search(keyword);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (products.size() < total) {
                    // With 20 products held and a total of 45, the next request starts at offset
                    // 20.
                    offset = products.size();
                    search(keyword);
                } else {
                    CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
                    listView.setCanload(false);
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network connection the refresh indicator is closed at once and the
                // list is left as it is.
                if (!CommonUtils.isNetworkConnected(context)) {
                    refreshLayout.refreshComplete();
                } else {
                    offset = 0;
                    search(keyword);
                    // Re-enables load-more, which may have been switched off when the previous
                    // result set ran out.
                    listView.setCanload(true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header views, so they are subtracted before indexing
                // products.
                ActivityNavigator.navigateWithObjectPosition(context, products.get(position - listView.getHeaderViewsCount()),
                        1, GoodsDetailActivity.class);
            }
        });

    }

    @Override
    public void readExtras() {

    }

    private void search(final String keyword) {
        // The keyword parameter shadows the field, so the callback compares the keyword captured
        // with this request against the field's current value.
        PlatformApi.searchProducts(offset, keyword, new JsonResponseHandler<SuperRequest<ItemData>>() {
            @Override
            public void onResult(int code, SuperRequest<ItemData> response) {
                // A reply for a keyword that has since changed is dropped.
                if (!keyword.equals(GoodSearchActivity.this.keyword)) {
                    return;
                }
                if (response != null && response.isOk()) {
                    total = response.getData().getTotal();
                    // The offset field is read when the reply arrives; at 0 the previous results
                    // are discarded before the new ones are added.
                    if (offset == 0) {
                        products.clear();
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    products.addAll(response.getData().getItems());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_delete:
                // Setting empty text triggers afterTextChanged, which clears the list and hides
                // this button.
                searchInput.setText("");
                break;
        }
    }

    public void onEvent(ProductAgentChangedEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        // Only the first product with the same id is updated; the loop then stops.
        for (Product obj : products) {
            if (obj.getProductId() == messageEvent.getProduct().getProductId()) {
                obj.setAgented(messageEvent.getProduct().isAgented());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
