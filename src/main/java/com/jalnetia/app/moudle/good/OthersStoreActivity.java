/*
 * Shows another seller's store: a header with shop details, a paged product list with
 * pull-to-refresh and load-more, and a chat entry. The "type" value from the intent map sets the
 * adapter mode, which header parts and title icons show, and how item taps navigate. loadStoreData
 * requests the page at offset pageIndex: offset 0 replaces the list and refreshes the header and
 * title, while larger offsets append. pageIndex, totalCount and products are shared by the
 * refresh, load-more and response handlers, and flings caught in dispatchTouchEvent toggle the
 * header once the list holds more than four items.
 */
package com.jalnetia.app.moudle.good;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.enetbus.ProductAgentChangedEvent;
import com.jalnetia.app.model.good.HisStoreData;
import com.jalnetia.app.moudle.circle.ChatActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.GroupMemberDb;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OthersStoreActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private CircleImageView avatarImage;
    private TextView nameText, productNumText, monthAmountText;

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;

    private HisStoreData storeData;

    /**
     * Raw map from the intent's "map" extra; only its "type" entry is read.
     */
    private Map extras;

    private TextView typeImage;

    private LinearLayout amountLayout, tipLayout;

    private QTitleLayout titleLayout;

    /**
     * Values used here: 3 hides the tip and amount rows, shows no chat icon and ignores item taps;
     * 4 shows no chat icon; 1 opens details with position 1; other values open details with
     * position 2.
     */
    private int type = 0;

    private ProductHistoryAdapter productAdapter;
    private List<Product> products;

    private int pageIndex = 0;
    private int totalCount = 0;

    private LinearLayout topLayout;

    private GestureDetector gestureDetector;

    /**
     * The list is made once and never reassigned; initData gives it to the adapter, and later
     * loads change its contents in place before calling notifyDataSetChanged.
     */
    public OthersStoreActivity() {
        products = new ArrayList<>();
    }

    @Override
    public void initLayout() {
        setStatusBarColor(R.color.store_color);
        setContentView(R.layout.activity_othserstore_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        avatarImage = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        productNumText = findView(R.id.tv_productNum);
        monthAmountText = findView(R.id.tv_monthOrderAmount);
        listView = findView(R.id.lv_all);
        refreshLayout = findView(R.id.pf_all);
        topLayout = findView(R.id.ll_top);
        typeImage = findView(R.id.im_type);

        amountLayout = findView(R.id.ll_amount);
        tipLayout = findView(R.id.ll_tip);
    }

    @Override
    public void initData() {
        // The adapter gets type as well, so it must already be read from the intent.
        productAdapter = new ProductHistoryAdapter(products, context, type);
        listView.setAdapter(productAdapter);

        loadStoreData();
        listView.setCanload(true);

        // Type 2 and every other type except 3 and 4 get the chat icon; type 3 also hides the tip
        // and amount rows.
        if (type == 3) {
            ViewUtils.hide(tipLayout);
            ViewUtils.hide(amountLayout);
        } else if (type == 2) {
            titleLayout.setRightImage(R.drawable.ic_chat);
        } else {
            if (type != 4) {
                titleLayout.setRightImage(R.drawable.ic_chat);
            }
        }

    }

    @Override
    public void initListener() {
        gestureDetector = new GestureDetector(this);
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Chat opens only for types other than 3 and 4, and only after a response has
                // filled storeData. The seller's phone, photo and nickname go into the bean, the
                // user id comes from the signed-in user's supplier id, and the position argument
                // is -1.
                if (type != 3 && type != 4 && storeData != null) {
                    CircleFriendBean circleFriendBean = new CircleFriendBean();
                    circleFriendBean.setCellphone(storeData.getCellphone());
                    circleFriendBean.setUserId(MbbAplication.getInstance().getUser().getSupplierId() + "");
                    circleFriendBean.setPhoto(storeData.getPhoto());
                    circleFriendBean.setAgentNickName(storeData.getNickname());

                    ActivityNavigator.navigateWithObjectPosition(context, circleFriendBean, -1, ChatActivity.class);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = (Product) adapterView.getItemAtPosition(i);
                // Type 1 passes 1 as the position, types other than 3 pass 2, and type 3 taps do
                // nothing.
                if (type == 1) {
                    ActivityNavigator.navigateWithObjectPosition(context, product, 1, GoodsDetailActivity.class);
                } else if (type != 3) {
                    ActivityNavigator.navigateWithObjectPosition(context, product, 2, GoodsDetailActivity.class);
                }
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of products loaded. For example, with totalCount 25
                // and 20 items loaded, the offset becomes 20 and one more load runs. When all 25
                // are loaded, a toast appears and load-more stops.
                if (products.size() < totalCount) {
                    pageIndex = products.size();
                    loadStoreData();
                } else {
                    CommonUtils.showLoadingToast((Context) context, getString(R.string.xlistview_no_data));
                    listView.setCanload(false);
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame ptrFrame) {
                // With no network the spinner ends at once and no request is sent.
                if (!CommonUtils.isNetworkConnected(context)) {
                    refreshLayout.refreshComplete();
                } else {
                    // Offset 0 makes the response replace the list, and load-more is turned back
                    // on after it may have been switched off at the end.
                    pageIndex = 0;
                    loadStoreData();
                    listView.setCanload(true);
                }
            }
        });

        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void initIntentData() {
        extras = (Map) getIntent().getSerializableExtra("map");
        // The "type" entry must be present as an Integer; the int cast unboxes it.
        type = (int) extras.get("type");
    }

    private void loadStoreData() {
        // The requested offset is captured so the handler can tell whether pageIndex moved while
        // the request was pending.
        final int requestIndex = pageIndex;
        PlatformApi.getSupplierStore(requestIndex, new JsonResponseHandler<SuperRequest<HisStoreData>>() {
            @Override
            public void onResult(int code, SuperRequest<HisStoreData> response) {
                // Stale append pages are dropped. For example, if a refresh resets pageIndex to 0
                // while the page at offset 20 is pending, 20 != 0 and that page is discarded;
                // offset 0 responses are always applied.
                if (requestIndex > 0 && requestIndex != pageIndex) {
                    return;
                }
                if (response != null && response.isOk()) {
                    // The total is refreshed on every page and is what load-more compares
                    // products.size() against.
                    totalCount = response.getData().getProduct().getTotal();
                    storeData = response.getData();
                    // Only the first page clears the list and refreshes the header and title.
                    if (requestIndex == 0) {
                        products.clear();
                        showStoreInfo(response.getData());
                        titleLayout.setMidText(response.getData().getShopName());
                    }
                    products.addAll(response.getData().getProduct().getItems());
                    productAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Runs after each request, so whichever indicator started it, pull-to-refresh or
                // load-more, is stopped.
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

    private void showStoreInfo(HisStoreData data) {
        ImageLoader.getInstance().displayImage(data.getShopImage(), avatarImage,
                CommonUtils.createImageOptions(R.drawable.default_icon_person));

        // Stores the seller's phone, shop image and nickname in GroupMemberDb.
        GroupMemberDb.getInstance().updateMemberInfo(data.getCellphone(), data.getShopImage(), data.getNickname());

        nameText.setText(data.getShopName());
        productNumText.setText(data.getProductNum() + "");
        monthAmountText.setText(data.getMonthNum() + "");
        // typeImage is a TextView, and its background is set from the seller's agent level.
        AgentLevelColors.setLevelBackground(data.getAgentLevel(), typeImage);
    }

    // Updates the agented state of the matching product in the list.
    public void onEvent(ProductAgentChangedEvent eventbus) {
        if (eventbus != null) {
            for (Product p : products) {
                // Only the first product with a matching id is updated, then the loop stops; the
                // event's product must be non-null.
                if (p.getProductId() == eventbus.getProduct().getProductId()) {
                    p.setAgented(eventbus.getProduct().isAgented());
                    productAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    // Swiping down shows the store header, swiping up hides it; only when the list has more than four items.
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // Same thresholds as a 100-pixel fling, but nothing changes while the list holds four
        // items or fewer; for example, with three products a 150-pixel downward fling does
        // nothing.
        float y = motionEvent2.getY() - motionEvent.getY();
        if (y > 100) {
            if (products.size() > 4) {
                titleLayout.setBackgroud(android.R.color.transparent);
                topLayout.setVisibility(View.VISIBLE);
            }
        } else if (y < 0) {
            if (-y > 100) {
                if (products.size() > 4) {
                    titleLayout.setBackgroud(R.color.store_color);
                    topLayout.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes through the detector before normal dispatch, so the list and refresh
        // layout still receive all touches.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
