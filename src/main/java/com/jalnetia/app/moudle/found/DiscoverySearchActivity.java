/*
 * Shows a paged list of CentralData documents from PlatformApi.getProductDocumentList for the list
 * type and keyword taken from the launching intent, and lets each row open, copy, save, delete or
 * favorite its document. listType and keyword must be set by readExtras before initData builds the
 * adapter and sends the first request, and initListeners relies on the adapter that initData
 * creates. Loaded rows live in the documents list, which the adapter also uses, while offset and
 * total drive paging. Delete and favorite callbacks edit documents and total in place rather than
 * reloading the list.
 */
package com.jalnetia.app.moudle.found;

import android.content.DialogInterface;
import android.os.Message;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.found.CentralData;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.moudle.good.BuyWebView;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现搜索结果
 */

public class DiscoverySearchActivity extends BaseActivity {

    /**
     * Start index sent with the next request. A value of 0 marks a first page, which clears
     * documents before the new items are added; load-more sets it to documents.size().
     */
    private int offset = 0;
    /**
     * Item count reported by the server for the current query. Load-more compares documents.size()
     * with it to decide whether another page exists, and local removals decrement it so that check
     * still matches the shorter list.
     */
    private int total = 0;
    /**
     * Sent with each request and handed to the adapter; the value OWN_FAVORITE also makes a
     * successful favorite toggle remove the row instead of updating its count.
     */
    private String listType;
    private String keyword;
    private QTitleLayout titleBar;
    private LoadMoreListView listView;
    private CentralDataAdapter adapter;

    /**
     * The adapter receives this same list instance, so additions and removals here appear after
     * notifyDataSetChanged.
     */
    private List<CentralData> documents = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_circlein_layout);
    }

    @Override
    public void findViews() {
        titleBar = (QTitleLayout) findView(R.id.titleView);
        listView = (LoadMoreListView) findView(R.id.lv_person);
        titleBar.setMidText("搜索结果");

    }

    @Override
    public void initData() {
        adapter = new CentralDataAdapter(activity, listView, documents, R.layout.item_discovery_layout, listType);
        listView.setAdapter(adapter);
        loadDocuments();
    }

    /**
     * Requests one page at the current offset. On a successful response it stores total, clears
     * the list and sets list visibility only when offset is 0, and then appends the page's items;
     * a null or failed response leaves the list as it was.
     */
    private void loadDocuments() {
        PlatformApi.getProductDocumentList(offset, listType, keyword, new JsonResponseHandler<SuperRequest<SuperItems<CentralData>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<SuperItems<CentralData>> request) {
                if (request != null && request.isOks()) {
                    total = request.getData().getTotal();
                    // Example: a first search returns 20 items with total 45, so offset 0 clears
                    // the list, shows it and adds 20 rows; the next load-more uses offset 20 and
                    // appends without clearing.
                    if (offset == 0) {
                        documents.clear();
                        if (CommonUtils.hasElements(request.getData().getItems())) {
                            ViewUtils.show(listView);
                        } else {
                            // An empty first page hides the whole list view instead of showing no
                            // rows.
                            ViewUtils.hide(listView);
                        }
                    }
                    documents.addAll(request.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            // Ends the load-more footer state so that further scrolling can trigger the next page.
            @Override
            public void onFinish() {
                super.onFinish();
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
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
                // Example: 40 rows with total 45 sets offset 40 and fetches again; 45 of 45
                // disables loading and shows the no-data toast.
                if (documents.size() < total) {
                    offset = documents.size();
                    loadDocuments();
                } else {
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        adapter.setItemActionListener(new ItemActionListener<CentralData>() {
            @Override
            public void onItemAction(final CentralData data, int actionId, int position) {
                super.onItemAction(data, actionId, position);
                switch (actionId) {
                    case R.id.parentId:
                        // The detail URL combines the product id, turned into a string, with the
                        // product's share URL, and opens in BuyWebView.
                        String url = CommonUtils.buildSaleProductUrl(data.getProductId() + "", data.getProductVo().getShareURL());
                        ActivityNavigator.navigateWithValue(activity, url, BuyWebView.class);
                        break;
                    case R.id.copylink_tv:
                        CommonUtils.copyToClipboard(data.getProductVo().getShareURL(), activity);
                        CommonUtils.showLoadingToast(activity, "复制成功");
                        break;
                    case R.id.copyword_tv:
                        CommonUtils.copyToClipboard(data.getDescription(), activity);
                        CommonUtils.showLoadingToast(activity, "复制成功");
                        break;
                    case R.id.savepc_tv:
                        // An empty picture list only shows a toast, and no dialog or download
                        // starts.
                        if (data.getPictures().size() == 0) {
                            CommonUtils.showLoadingToast(activity, "没有图片可以保存");
                        } else {
                            // The transparent dialog stays up until the download handler receives
                            // its message and dismisses all dialogs.
                            DialogHelper.showTransparentDialog(activity);
                            ImageFileUtil.downloadPictures(data.getPictures(), new android.os.Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    DialogHelper.dismissAllDialogs();
                                    // msg.obj is cast to Boolean and used as the success flag for
                                    // the download.
                                    if ((Boolean) msg.obj) {
                                        CommonUtils.showLoadingToast(activity, "图片已经保存在" + StorageUtils.getSaveDirectory() + "目录下");
                                    } else {
                                        CommonUtils.showLoadingToast(activity, "保存失败");
                                    }
                                }
                            });
                        }
                        break;
                    case R.id.tv_delete: {
                        // The delete request is sent only from the confirm button; the cancel
                        // button just dismisses the dialog.
                        final IosAlertDialog dialog = new IosAlertDialog(activity);
                        dialog.setTitle("温馨提示");
                        dialog.setContent("是否删除当前文案");
                        dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int which) {
                                        dialog.dismiss();
                                    }
                                }, "确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        deleteDocument(data);
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                        break;
                    }
                    case R.id.tv_collect:
                        toggleFavorite(data);
                        break;
                }
            }
        });
    }

    /**
     * Sends the inverse of the current favorited flag, and changes local state only after the
     * server reports success. In an OWN_FAVORITE list the row is removed and total decremented; in
     * other lists the favorite count and flag are flipped in place.
     */
    private void toggleFavorite(final CentralData document) {
        PlatformApi.setFavorite(document.getDocumentId(), !document.isFavorited(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse result) {
                if (result != null && result.isOk()) {
                    if (listType.equalsIgnoreCase("OWN_FAVORITE")) {
                        documents.remove(document);
                        total--;
                        adapter.notifyDataSetChanged();
                        if (documents.size() == 0) {
                            ViewUtils.hide(listView);
                        }
                    } else {
                        if (document.isFavorited()) {
                            CommonUtils.showLoadingToast(activity, "取消成功");
                            document.setFavoriteUserNum(document.getFavoriteUserNum() - 1);
                        } else {
                            CommonUtils.showLoadingToast(activity, "收藏成功");
                            document.setFavoriteUserNum(document.getFavoriteUserNum() + 1);
                        }
                        // This must come after the branch above, which uses the old value to
                        // choose the toast and the count direction.
                        document.setFavorited(!document.isFavorited());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Removes the row locally only after the server confirms the delete. Decrementing total keeps
     * the load-more check consistent with the shorter list, and the list view is hidden once no
     * rows remain.
     */
    private void deleteDocument(final CentralData document) {
        PlatformApi.deleteProductDocument(document.getDocumentId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse result) {
                if (result != null && result.isOk()) {
                    documents.remove(document);
                    total--;
                    adapter.notifyDataSetChanged();
                    if (documents.size() == 0) {
                        ViewUtils.hide(listView);
                    }
                }
            }
        });
    }

    /**
     * The "value" extra supplies listType and the "b" extra supplies keyword; getStringExtra
     * returns null for an absent extra.
     */
    @Override
    public void readExtras() {
        listType = getIntent().getStringExtra("value");
        keyword = getIntent().getStringExtra("b");
    }
}
