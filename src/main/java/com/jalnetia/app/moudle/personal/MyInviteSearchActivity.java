/*
 * Search screen over invited users that re-queries the server on every edit of the search box and
 * shows matches in a list with pull-to-refresh and load-more. Edits, refreshes and load-more all
 * funnel into loadData. loadData shares the page offset, total and item list fields with them and
 * uses the keyword field to drop replies for older searches. Tapping a result with a registration
 * order id opens that order's details.
 */
package com.jalnetia.app.moudle.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.personal.InviteData;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyInviteSearchActivity extends BaseActivity {
    private Button backButton;
    private EditText searchEdit;
    private ImageView clearImage;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListView listView;
    private List<InviteData> items = new ArrayList<>();
    InviteMemberAdapter adapter;
    /**
     * page is an item offset, not a page number: 0 means a fresh search, and load-more sets it to
     * the count already shown, such as 20. total is the server's match count for the current
     * keyword.
     */
    private int page = 0, total = 0;
    private String keyword;

    @Override
    public void initContentView() {
        setStatusColor(R.color.text_color_gray_1);
        setContentView(R.layout.activity_goodsearch_layout);
    }

    @Override
    public void initViews() {
        backButton = (Button) this.findView(R.id.btn_back);
        searchEdit = (EditText) this.findView(R.id.et_search);
        clearImage = (ImageView) this.findView(R.id.iv_delete);
        refreshLayout = (PtrClassicFrameLayout) this.findView(R.id.pf_all);
        listView = (LoadMoreListView) this.findView(R.id.lv_item);
        // Load-more starts disabled; in the code here only a pull-to-refresh turns it back on.
        listView.setCanload(false);
        searchEdit.setHint("手机号/订单号/姓名");
    }

    @Override
    public void initData() {
        // The adapter is created here and initListeners attaches its click listener, so this must
        // run first.
        adapter = new InviteMemberAdapter(context, items, R.layout.item_myinvite_layout);
        listView.setAdapter(adapter);
    }


    @Override
    public void initListeners() {
        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Without a network the spinner is stopped at once; otherwise the current keyword
                // is reloaded from offset 0.
                if (!CommonUtils.isNetworkConnected(MyInviteSearchActivity.this.context)) {
                    refreshLayout.refreshComplete();
                } else {
                    page = 0;
                    listView.setCanload(true);
                    loadData(keyword);
                }
            }
        });
        adapter.setItemActionListener(new ItemActionListener<InviteData>() {
            @Override
            public void onItemClick(InviteData itemData, int textId, int position) {
                if (!CommonUtils.isBlankOrNull(itemData.getRegistOrderId())) {
                    ActivityNavigator.navigateWithId(context, Long.valueOf(itemData.getRegistOrderId()), OrderDetailActivity.class);
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With 20 of 45 items shown, the next request starts at offset 20; once all 45 are
                // shown, load-more is turned off with a toast.
                if (items.size() < total) {
                    page = items.size();
                    loadData(keyword);
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the list immediately. Blank text only hides the clear icon and
                // keeps the previous keyword, so a later refresh searches that keyword again.
                page = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                if (CommonUtils.isBlankOrNull(searchEdit.getText().toString().trim())) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    keyword = searchEdit.getText().toString().trim();
                    loadData(keyword);
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which clears the list.
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void release() {

    }

    private void loadData(final String keyword) {
        PlatformApi.searchInvitedUsers(page, keyword, new JsonResponseHandler<SuperRequest<SuperItems<InviteData>>>() {
            @Override
            public void onResult(int code, SuperRequest<SuperItems<InviteData>> result) {
                // Replies whose keyword differs from the latest one are dropped: after typing 13
                // then 138, the reply for 13 is discarded so it cannot mix into the newer results.
                // Replies for the same keyword are not told apart.
                String latest = MyInviteSearchActivity.this.keyword;
                if (keyword == null ? latest != null : !keyword.equals(latest)) {
                    return;
                }
                if (result != null && result.isOk()) {
                    total = result.getData().getTotal();
                    // Offset 0 replaces the list; an empty first page also turns load-more off.
                    if (page == 0) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        if (!CommonUtils.hasElements(result.getData().getItems())) {
                            listView.setCanload(false);
                        }
                    }
                    if (CommonUtils.hasElements(result.getData().getItems())) {
                        items.addAll(result.getData().getItems());
                        adapter.notifyDataSetChanged();
                        ViewUtils.show(refreshLayout);
                    }
                }
            }

            // Stops the indicators here rather than in onResult, so stale and failed replies also
            // end them.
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
