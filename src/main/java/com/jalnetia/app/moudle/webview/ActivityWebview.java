/*
 * Hosts a single web page whose address arrives in the value intent extra, shows the page's title
 * in the header, and covers loading with a transparent dialog. getIntentData must run before
 * initData so that url is set when loadUrl is called. Common parameters are appended to the
 * address by ApiClient. Each link the page follows goes first to UrlRouter, and the WebView loads
 * only the links UrlRouter does not take.
 */
package com.jalnetia.app.moudle.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.UrlRouter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class ActivityWebview extends BaseActivity{

    private WebView webView;
    private QTitleLayout titleLayout;
    private String url;

    @Override
    public void initContentView() {
        setContentView(R.layout.web_base_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout)findView(R.id.header_title);
        webView = (WebView)findView(R.id.webView);
    }

    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every load bypasses the cache, so each visit fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(ApiClient.appendCommonParams(url));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlBuf) {
                // A true result from UrlRouter means it took the link, so returning true stops the
                // WebView from loading it; otherwise the default handling applies.
                if (!UrlRouter.handleUrl(activity,view,urlBuf)) {
                    return super.shouldOverrideUrlLoading(view, urlBuf);
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including redirects. onPageFinished then calls
                // dismissAllDialogs, which closes every dialog DialogHelper tracks, not only this
                // one.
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
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // The title goes to both the activity and the header. The empty-string prefix
                // turns a null title into the text "null" instead of passing null.
                setTitle(title);
                titleLayout.setMidText(""+title);
                super.onReceivedTitle(webView, title);
            }
        });
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The header's back arrow closes the whole screen rather than going back in the
                // web history.
                finish();
            }
        });
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("value");
    }
}
