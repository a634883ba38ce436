/*
 * Lists the copy-text documents of one product page by page. Each entry's pictures can be saved,
 * its text copied, or the product's share link copied. The product arrives as a serializable "map"
 * extra and must be set before initData, since loadPage reads its id. loadPage appends each
 * returned page to items, which the adapter shows directly. The load-more listener works out the
 * next page number from how many items are already held, and totalCount from the last reply
 * decides when paging stops.
 */
package com.jalnetia.app.moudle.good;

import android.os.Handler;
import android.os.Message;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.good.BizeofCentralBean;
import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.model.login.BaseResponse;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class CentralWordActivity extends BaseActivity {


    private QTitleLayout titleLayout;
    /**
     * Backing list shared with the adapter; it is only appended to, and
     * adapter.notifyDataSetChanged must follow each change.
     */
    private List<CentralBean> items = new ArrayList<CentralBean>();
    private LoadMoreListView listView;
    private CentralGoodAdapter adapter;
    private Product product;
    /**
     * One-based page number sent with the next request.
     */
    private int page = 1;
    /**
     * Total number of documents reported by the last successful reply; it stays 0 until then.
     */
    private int totalCount = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_circlein_layout);

    }

    @Override
    public void findViews() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        listView = (LoadMoreListView) findView(R.id.lv_person);
        titleLayout.setMidText("中央文案");
        listView.setCanload(true);
    }


    @Override
    public void initData() {
        adapter = new CentralGoodAdapter(context, items, R.layout.item_central_layout);
        listView.setAdapter(adapter);
        loadPage();
    }

    @Override
    public void initListeners() {
        adapter.setOnItemActionListener(new ItemActionListener<CentralBean>() {
            @Override
            public void onItemAction(final CentralBean t, int viewCode, int position) {
                switch (viewCode) {
                    case R.id.savepc_tv:
                        // The save is reported to the server first, whether or not there are any
                        // pictures to save.
                        reportDownload(t);
                        if (t.getPictures().size() == 0) {
                            CommonUtils.showLoadingToast(context, "没有图片可以保存");
                        } else {
                                // The dialog answers through this Handler: what 1 saves the
                                // pictures with saveBitmapsToDisk, what 2 uses downloadPictures,
                                // and any other value does nothing. Both paths show a transparent
                                // dialog, which the result callback dismisses.
                                CommonUtils.showSaveImageDialog(context, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        switch (msg.what) {
                                            case 1:
                                                DialogHelper.showTransparentDialog(context);
                                                ImageFileUtil.saveBitmapsToDisk(t.getPictures(), new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        DialogHelper.dismissAllDialogs();
                                                        // msg.obj must be a non-null Boolean success flag;
                                                        // true leads to a toast that names the save
                                                        // directory.
                                                        if ((boolean) msg.obj)
                                                            CommonUtils.showLoadingToast(context, "图片已经保存在" + StorageUtils.getSaveDirectory() + "目录下");
                                                        else
                                                            CommonUtils.showLoadingToast(context, "保存失败,请重新下载");
                                                    }
                                                });
                                                break;
                                            case 2:
                                                DialogHelper.showTransparentDialog(context);
                                                ImageFileUtil.downloadPictures(t.getPictures(), new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        DialogHelper.dismissAllDialogs();
                                                        if ((boolean) msg.obj) {
                                                            CommonUtils.showLoadingToast(context, "图片已经保存在" + StorageUtils.getSaveDirectory() + "目录下");
                                                        } else {
                                                            CommonUtils.showLoadingToast(context, "保存失败,请重新下载");
                                                        }
                                                    }
                                                });

                                                break;
                                        }
                                    }
                                });
                        }
                        break;
                    case R.id.copyword_tv:
                        CommonUtils.copyToClipboard(t.getDescription(), context);
                        CommonUtils.showLoadingToast(context, "复制成功");
                        break;
                    case R.id.copylink_tv:
                        // Copies the product's share address, not anything taken from the clicked
                        // item.
                        CommonUtils.copyToClipboard(product.getShareURL(), context);
                        CommonUtils.showLoadingToast(context, "复制成功");
                        break;
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (items.size() < totalCount) {
                    // Assumes ten items per page: with 20 items held and totalCount 35, the next
                    // request asks for page 20 / 10 + 1 = 3.
                    page = items.size() / 10 + 1;
                    loadPage();
                } else {
                    // Once all totalCount items are held, loading is switched off so the footer no
                    // longer triggers requests.
                    listView.setCanload(false);
                    CommonUtils.showLoadingToast(context, getString(R.string.xlistview_no_data));
                }

            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                CentralWordActivity.this.finish();
            }
        });

    }

    /**
     * Records the document id with saveFavorite and ignores the reply, so the picture save that
     * follows does not depend on it.
     */
    private void reportDownload(CentralBean bean) {
        PlatformApi.saveFavorite(bean.getDocumentId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse response) {
            }
        });

    }

    @Override
    public void readExtras() {
        product = (Product) getIntent().getSerializableExtra("map");

    }

    private void loadPage() {
        PlatformApi.getProductDocuments(page, product.getProductId(), new JsonResponseHandler<SuperRequest<BizeofCentralBean>>() {
            @Override
            public void onResult(int code, SuperRequest<BizeofCentralBean> response) {
                // A null reply, a failed reply and an empty page all end paging the same way. Only
                // a non-empty page updates totalCount and appends its items.
                if (response != null && response.isOk() && CommonUtils.hasElements(response.getData().getItems())) {
                    totalCount = response.getData().getTotal();
                    items.addAll(response.getData().getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setCanload(false);
                    ViewUtils.showNoMoreData(listView);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The list's loading state is finished only when the list reports that a load is
                // in progress.
                if (listView.isLoading()) {
                    listView.finishLoading();
                }
            }
        });
    }


}
