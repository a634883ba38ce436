/*
 * Lists either articles or notifications for the column whose title arrives in the intent's
 * "value" extra, and typeToCode turns that title into a code that picks the list. Code 0 uses the
 * articles list, ArticleAdapter and PlatformApi.searchArticles. Codes 1 to 3 use the notifications
 * list, NotificationAdapter and PlatformApi.getNotifications, and loadNotifications branches on
 * the same code. onResume, pull-to-refresh and load-more all go through loadNotifications and
 * share the offset and total fields, resetting offset to 0 for a fresh load. type must be read
 * before findViews and initData, which use it for the title and the adapter choice, and onPause
 * reports codes 1 to 3 as read.
 */
package com.jalnetia.app.moudle.found;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.found.ArticleData;
import com.jalnetia.app.model.found.NotificationBean;
import com.jalnetia.app.model.found.NotificationData;
import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrame;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现栏目显示界面
 */

public class FoundListActivity extends BaseActivity {
    /**
     * Column title shown in the title bar and also the key passed to typeToCode. Only an exact
     * match with one of the found_*_ntf strings selects a notification list.
     */
    private String type = "";
    /**
     * Start index for whichever list this screen shows; 0 means a first page that replaces the
     * list contents.
     */
    private int offset = 0;
    /**
     * Server total for the active list, compared with that list's size to decide whether load-more
     * fetches again.
     */
    private int total = 0;
    private LoadMoreListView listView;
    private QTitleLayout titleBar;
    private PtrClassicFrameLayout refreshLayout;
    private List<NotificationBean> notifications = new ArrayList<>();
    private List<Article> articles = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private ArticleAdapter articleAdapter;
    private TipsView tipsView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_publiclodemorelistview_layout);
    }

    @Override
    public void findViews() {
        listView = (LoadMoreListView) findView(R.id.lv_product);
        titleBar = (QTitleLayout) findView(R.id.titleView);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pf_product);
        tipsView = (TipsView) findView(R.id.tipsView);
        titleBar.setMidText(type);

    }

    /**
     * Reloads the first page each time the screen resumes, and re-enables load-more in case
     * reaching the end had turned it off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listView.setCanload(true);
        offset = 0;
        loadNotifications(typeToCode(type));
    }

    @Override
    public void initData() {
        // Only the adapter that matches the code is created and the other stays null.
        // loadNotifications branches on the same code, so it only calls notifyDataSetChanged on
        // the adapter that exists.
        if (typeToCode(type) == 0) {
            tipsView.setTipsTt("您还没有相关的头条文章");
            articleAdapter = new ArticleAdapter(articles, activity);
            listView.setAdapter(articleAdapter);
        } else {
            notificationAdapter = new NotificationAdapter(notifications, activity);
            listView.setAdapter(notificationAdapter);
        }

        listView.setCanload(true);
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
                // Paging uses the size of the list that matches the code. For example, 20
                // notifications with total 35 sets offset 20 and fetches the next page.
                if (typeToCode(type) == 0) {
                    if (articles.size() < total) {
                        offset = articles.size();
                        loadNotifications(typeToCode(type));
                    } else {
                        listView.setCanload(false);
                        CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                    }
                } else {
                    if (notifications.size() < total) {
                        offset = notifications.size();
                        loadNotifications(typeToCode(type));
                    } else {
                        listView.setCanload(false);
                        CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                    }
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // Without a network connection the refresh indicator is closed at once and no
                // request is sent.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete();
                } else {
                    listView.setCanload(true);
                    offset = 0;
                    loadNotifications(typeToCode(type));
                }
            }
        });
        // Only article lists get an item click listener, which opens the article's detail URL in
        // BaseWebview.
        if (typeToCode(type) == 0) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position counts header views, so subtracting getHeaderViewsCount() maps
                    // it to an index in articles.
                    ActivityNavigator.navigateWithValue(activity, articles.get(position - listView.getHeaderViewsCount()).getArticleDetailURL(), BaseWebview.class);
                }
            });
        }
    }

    @Override
    public void readExtras() {
        type = getIntent().getStringExtra("value");
    }

    /**
     * Maps the title to a numeric type: found_wallet_ntf gives 3, found_order_ntf gives 2 and
     * found_product_ntf gives 1. Any other string, including null, gives 0, which selects the
     * article list.
     */
    private int typeToCode(String str) {
        if (getString(R.string.found_wallet_ntf).equals(str)) {
            return 3;
        } else if (getString(R.string.found_order_ntf).equals(str)) {
            return 2;
        } else if (getString(R.string.found_product_ntf).equals(str)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取消息列表
     */
    private void loadNotifications(int type) {
        // The transparent dialog is shown for every load, including onResume, refresh and
        // load-more.
        DialogHelper.showTransparentDialog(activity);
        // This parameter hides the String field of the same name, so the comparison here uses the
        // numeric code.
        if (type != 0) {
            PlatformApi.getNotifications(offset, type, new JsonResponseHandler<SuperRequest<NotificationData>>() {
                @Override
                public void onResult(int statusCode, SuperRequest<NotificationData> result) {
                    if (result != null && result.isOk()) {
                        total = result.getData().getTotal();
                        // Only a first page clears the list and toggles the tips view, so the
                        // empty-state tip reflects the first page alone.
                        if (offset == 0) {
                            notifications.clear();
                            if (CommonUtils.hasElements(result.getData().getItems())) {
                                tipsView.hide();
                            } else {
                                tipsView.show();
                            }
                        }
                        notifications.addAll(result.getData().getItems());
                        notificationAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Both checks are guarded, so whichever of the refresh or load-more indicators
                    // is active is ended and the other is left alone.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                    }
                    if (listView.isLoading()) {
                        listView.finishLoading();
                    }
                }
            });
        } else {
            // Articles are fetched with a fixed category string and a null third argument.
            PlatformApi.searchArticles(offset, "SYSTEM_MESSAGE", null, new JsonResponseHandler<SuperRequest<ArticleData>>() {
                @Override
                public void onResult(int statusCode, SuperRequest<ArticleData> result) {
                    if (result != null && result.isOk()) {
                        total = result.getData().getTotal();
                        // Same first-page handling as the notification branch, applied to the
                        // articles list.
                        if (offset == 0) {
                            articles.clear();
                            if (CommonUtils.hasElements(result.getData().getItems())) {
                                tipsView.hide();
                            } else {
                                tipsView.show();
                            }
                        }
                        articles.addAll(result.getData().getItems());
                        articleAdapter.notifyDataSetChanged();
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

    /**
     * Each pause marks the current notification type as read, only for codes 1 to 3; an article
     * column sends nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (typeToCode(type) != 0) {
            markRead(typeToCode(type));
        }
    }

    /**
     * Sends the read mark for the given code; the empty onResult ignores the response.
     */
    private void markRead(int type) {
        PlatformApi.markNotificationRead(type, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse result) {

            }
        });
    }

}
