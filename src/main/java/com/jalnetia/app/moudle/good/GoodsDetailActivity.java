/*
 * Shows one product's detail page in a WebView, with a failure panel and actions to retry, share
 * or buy. The product comes from the intent in initIntentData, and both initData and the listeners
 * read it, so it must be set before they run. The WebViewClient keeps pageLoadSuccess for each
 * load: onPageStarted resets it and clears it when offline, onReceivedError clears it, and
 * onPageFinished reads it to pick between the page and the failure panel. The share icon is hidden
 * when the system config turns on offline payment, and the share handler checks the same
 * condition.
 */
package com.jalnetia.app.moudle.good;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.UrlRouter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class GoodsDetailActivity extends BaseActivity {

    QTitleLayout titleLayout;
    WebView webView;
    RelativeLayout loadFailLayout;
    ImageView retryImage;
    private RelativeLayout bottomLayout;

    private boolean pageLoadSuccess = true;

    private Product product;
    private int position;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_productdetail_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        webView = findView(R.id.webView);
        retryImage = findView(R.id.iv_again);
        loadFailLayout = findView(R.id.rl_loadfail);
        bottomLayout = findView(R.id.rl_bottom);
        // A null system config leaves the right image visible, and the share handler below then
        // still opens the dialog.
        if (MbbAplication.getInstance().getUser().getSystemConfig() != null
                && MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()) {
            titleLayout.hideRightImage();
        }
    }

    @Override
    public void initData() {

        // setMixedContentMode exists only from Lollipop; NEVER_ALLOW stops an HTTPS page from
        // loading HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The product must already be set from the intent, and the same URL is built again by the
        // retry button.
        webView.loadUrl(ApiClient.appendCommonParams(product.getProductDetailURL()));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true when UrlRouter handles the URL keeps the WebView from loading it;
                // other URLs get the default behaviour.
                return UrlRouter.handleUrl(context, view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DialogHelper.showTransparentDialog(context);
                // The flag is reset at the start of each load so that a retry can succeed after a
                // failure. Being offline when the load starts marks it as failed in advance.
                pageLoadSuccess = true;
                if (!CommonUtils.isNetworkConnected(context)) {
                    pageLoadSuccess = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogHelper.dismissAllDialogs();
                // The failure panel is always hidden first, then shown again only when the flag
                // says the load failed.
                loadFailLayout.setVisibility(View.GONE);
                if (pageLoadSuccess) {
                    webView.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showLoadingToast((Context) context, "加载失败，请重试");
                    loadFailLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only sets the flag, because onPageFinished still fires after an error and makes
                // the visible choice there.
                pageLoadSuccess = false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    @Override
    public void initListener() {
        retryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the same URL, and onPageStarted resets the success flag for this
                // attempt.
                webView.loadUrl(ApiClient.appendCommonParams(product.getProductDetailURL()));
            }
        });

        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Same condition as in initView, so the dialog only opens when offline payment is
                // off.
                if (MbbAplication.getInstance().getUser().getSystemConfig() == null
                        || !MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()) {
                    CommonUtils.showShareDialog(context, product);
                }
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric product id becomes a string by concatenation, and BuyWebView opens
                // with the URL built from it and the share URL.
                ActivityNavigator.navigateWithValue(context, CommonUtils.buildSaleProductUrl("" + product.getProductId(), product.getShareURL()), BuyWebView.class);
            }
        });
    }

    @Override
    public void initIntentData() {
        // The position falls back to 1 when the extra is absent, and the product is null if the
        // "object" extra is missing.
        position = getIntent().getIntExtra("position", 1);
        product = (Product) getIntent().getSerializableExtra("object");
    }
}
