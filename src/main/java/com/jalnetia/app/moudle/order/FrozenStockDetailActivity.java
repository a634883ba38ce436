/*
 * Shows the frozen stock records of one product spec, paged from the server into a load-more list.
 * readIntent takes the StockItem, the spec index and the type id from the intent and derives the
 * spec id, so it has to run before initData. initData fills the header from that item and asks for
 * page 1. Each scroll to the end reloads through loadFrozenList with a page number computed from
 * the rows already held. The response callback appends rows, sets the frozen total from the first
 * page and turns load-more on or off.
 */
package com.jalnetia.app.moudle.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.FrozenStockData;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FrozenStockDetailActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private ImageView productImage;
    private TextView productNameView, specView, frozenView;
    private int specIndex;
    private LoadMoreListView loadMoreList;
    private FrozenStockAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared only when page 1 returns rows, and its
     * size drives the next page number.
     */
    private List<FrozenStockData> dataList = new ArrayList<>();
    private long typeId,productSpecId;
    private StockItem stockItem;
    /**
     * Page asked for by the next loadFrozenList call; it starts at 1 and is recomputed in
     * onLoadMore.
     */
    private int pageNo = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_frozenstock_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        productNameView = (TextView) findView(R.id.tv_productName);
        specView = (TextView) findView(R.id.tv_spec);
        frozenView = (TextView) findView(R.id.tv_frozen);
        productImage = (ImageView) findView(R.id.im_product);
        loadMoreList = (LoadMoreListView) findView(R.id.listview);
    }

    @Override
    public void initData() {
        adapter = new FrozenStockAdapter(context, dataList, R.layout.item_frozenstock_layout);
        loadMoreList.setAdapter(adapter);
        // Load-more stays off until a response says more pages exist, so no scroll can ask for
        // page 2 before page 1 has arrived.
        loadMoreList.setCanload(false);
        productNameView.setText(stockItem.getProductName());
        // specIndex picks the same spec whose id readIntent stored in productSpecId, so the header
        // and the query describe one spec.
        specView.setText("规格:" + stockItem.getProductSpecs().get(specIndex).getSize());
        ImageLoader.getInstance().displayImage(stockItem.getProductImage(), productImage, CommonUtils.createImageOptions(R.drawable.default_app));
        loadFrozenList();
    }

    private void loadFrozenList() {
        PlatformApi.getFrozenInventory(pageNo,typeId,productSpecId, new JsonResponseHandler<SuperRequest<SuperItems<FrozenStockData>>>() {
            @Override
            public void onResult(int code, SuperRequest<SuperItems<FrozenStockData>> superItemsSuperRequest) {
                // A null response or an empty page leaves the list and the total as they were. An
                // empty later page ends load-more.
                if (superItemsSuperRequest != null && CommonUtils.hasElements(superItemsSuperRequest.getData().getItems())) {
                    if (pageNo == 1) {
                        dataList.clear();
                        // The total is taken only from page 1; later pages append rows without
                        // touching it.
                        frozenView.setText("" + superItemsSuperRequest.getData().getSumAmount());
                    }

                    dataList.addAll(superItemsSuperRequest.getData().getItems());
                    adapter.notifyDataSetChanged();

                    if (superItemsSuperRequest.getData().isEnd()) {
                        loadMoreList.setCanload(false);
                    } else {
                        loadMoreList.setCanload(true);
                    }
                } else if (pageNo > 1) {
                    // A null response on a later page leaves load-more as it was, so the next
                    // scroll retries; a non-null empty one switches it off.
                    if (superItemsSuperRequest != null) {
                        loadMoreList.setCanload(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish is the callback's final step, so the list's loading state ends whether
                // or not rows came; the check leaves a list that is not loading alone.
                if (loadMoreList.isLoading()) {
                    loadMoreList.finishLoading();
                }
            }
        });
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        loadMoreList.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number follows the rows loaded. For example, after page 1 is shown, the
                // next scroll asks for page 2, and a failed page is asked for again.
                pageNo = dataList.size() / 10 + 1;
                loadFrozenList();
            }
        });
    }

    @Override
    public void readIntent() {
        specIndex = getIntent().getIntExtra("value", 0);
        // Missing extras fall back to index 0 and type 0.
        typeId=getIntent().getLongExtra("type",0);
        stockItem = (StockItem) getIntent().getSerializableExtra("obj");
        // The spec id comes from the spec at specIndex, so the intent must carry the item under
        // "obj" and an index inside its spec list.
        productSpecId = stockItem.getProductSpecs().get(specIndex).getProductSpecId();
    }
}
