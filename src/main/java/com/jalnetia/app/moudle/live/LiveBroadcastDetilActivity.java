/*
 * Shows a live broadcast page in a WebView and lets the user share it. The URL comes from the
 * intent's "value" extra, which initIntentData reads before initData loads it.
 * WebChromeClient.onReceivedTitle stores the page title and puts it in the header. The share
 * button later combines that title and the URL into a Product for CommonUtils.showShareDialog.
 */
package com.jalnetia.app.moudle.live;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class LiveBroadcastDetilActivity extends BaseActivity {
    private QTitleLayout titleView;
    private WebView webView;
    /**
     * Page address from the intent. It is used both for loading and as the shared link.
     */
    private String url;
    /**
     * Stays null until the page reports its title, so sharing before then sends a null promotion
     * word.
     */
    private String title;


    @Override
    public void initContentView() {
        setContentView(R.layout.web_base_layout);
    }

    @Override
    public void initView() {
        titleView = (QTitleLayout) findView(R.id.header_title);
        webView = (WebView) findView(R.id.webView);
        titleView.setRightImage(R.drawable.share_icon);
    }

    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network, so broadcast pages are not shown
        // stale from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        // Only shouldOverrideUrlLoading changes behaviour; the other overrides just call super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView. Returning true stops the system from handing
                // them to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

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
        // Only onReceivedTitle adds behaviour; the JS dialog and progress overrides defer to the
        // default handling.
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
            public void onReceivedTitle(WebView view, String receivedTitle) {
                LiveBroadcastDetilActivity.this.setTitle(receivedTitle);
                title = receivedTitle;
                // The concatenation turns a null title into the text "null" rather than passing
                // null to the header.
                titleView.setMidText(receivedTitle+"");
                super.onReceivedTitle(view, receivedTitle);
            }
        });
    }

    @Override
    public void initListener() {
        titleView.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleView.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // A throwaway Product carries the share fields. The same url is set as both the
                // share link and the detail link.
                Product product = new Product();
                product.setPromotionWord(title);
                product.setProductName("卖帮帮直播频道");
                product.setShareURL(url);
                product.setProductDetailURL(url);
                CommonUtils.showShareDialog(activity,product);
            }
        });
    }

    @Override
    public void initIntentData() {
        // Returns null when the launching intent has no "value" extra.
        url = getIntent().getStringExtra("value");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed only after the activity's own teardown has run.
        super.onDestroy();
        webView.loadData("", "", "");
        webView.destroy();
    }
}
