/*
 * Shows the app agreement web page in a WebView and closes when the title bar's left icon is
 * tapped. The shared request parameters are added to the page's address. initViews enables
 * JavaScript, turns off the cache and starts the load. initData attaches a WebViewClient that
 * keeps every navigation inside this view and covers each page load with the transparent loading
 * dialog. It also attaches a WebChromeClient that copies the page title to the activity title.
 */
package com.jalnetia.app.activity;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class AgreementWebActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private WebView webView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_permission_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        webView = (WebView) findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends each load to the network, so a changed agreement page appears
        // without a stale cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // appendCommonParams adds the BaseRequestParams fields as a query string. This fixed host
        // does not go through buildUrl, so the platform.url property has no effect on it.
        webView.loadUrl(ApiClient.appendCommonParams("https://dev.shop.example/app/appAgreement.html"));
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link, including ones to
                // other sites, in this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is closed in onPageFinished by dismissAllDialogs, which also closes
                // any other dialog open at that moment.
                DialogHelper.showTransparentDialog(activity);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogHelper.dismissAllDialogs();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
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
                // The title the page reports replaces the activity title each time a page sends
                // one.
                setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
              finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
