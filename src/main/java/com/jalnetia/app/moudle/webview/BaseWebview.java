package com.jalnetia.app.moudle.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetia.app.api.ApiClient;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.moudle.personal.MyInfoActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.UrlParams;
import com.jalnetia.app.util.UrlRouter;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.HashMap;
import java.util.Map;

public class BaseWebview extends BaseActivity {

    private WebView webView;
    private QTitleLayout titleLayout;
    private String url;
    String appTitle;
    String pageTitle;
    /**
     * After initData this is either the parsed query of a local link or a one-entry map holding
     * the plain address under url.
     */
    Map<String, String> params = null;
    private boolean shareEnabled;

    @Override
    public void initContentView() {
        setContentView(R.layout.web_base_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.header_title);
        webView = (WebView) findView(R.id.webView);
    }

    @Override
    public void initData() {
        // local links carry the target url and an optional title as query parameters
        if (url.toLowerCase().startsWith("http://127.0.0.1/")) {
            params = UrlParams.parseQueryParams(url);
        } else {
            params = new HashMap<>();
            // Any other address is itself the page to load. With no _app_title key, the header
            // takes its text from the page title.
            params.put("url", url);
        }
        appTitle = params.get("_app_title");
        if (appTitle != null) {
            titleLayout.setMidText(appTitle);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP resources inside HTTPS pages are always refused.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JsBridge to page script as window.ncp; only its methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "ncp");
        webView.loadUrl(ApiClient.appendCommonParams(params.get("url")));
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(params.get("url") + "appTitle:" + appTitle);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlBuf) {
                // tel: links go to the dialer before UrlRouter sees them; the second check runs
                // only when this branch did not return.
                if (urlBuf.startsWith("tel:")) { //start call actoin
                    ActivityNavigator.callUri(activity, urlBuf);
                    return true;
                }  if (!UrlRouter.handleUrl(activity, view, urlBuf)) {
                    return super.shouldOverrideUrlLoading(view, urlBuf);
                } else {
                    return true;
                }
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
                setTitle(title);
                pageTitle = title;
                // An explicit _app_title takes precedence, but the page title is still stored for
                // the share dialog.
                if (appTitle == null)
                    titleLayout.setMidText("" + title);
                super.onReceivedTitle(webView, title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is always consumed: it steps back while there is web history, and closes the screen
        // only from the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // shareEnabled comes from the b extra, so getIntentData must run before initListeners for
        // the share button to appear.
        if (shareEnabled) {
            titleLayout.setRightImage(R.drawable.share_icon);
            titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // The shared item reuses the page title as its promotion word and the loaded
                    // url as both its share and detail address; pageTitle is null until a title
                    // has been received.
                    Product  product = new Product();
                    product.setPromotionWord(pageTitle);
                    product.setProductName("示例应用新手必读手册");
                    product.setShareURL(params.get("url"));
                    product.setProductDetailURL(params.get("url"));
                    CommonUtils.showShareDialog(activity,product);
                }
            });
        }
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("value");
        shareEnabled = intent.getBooleanExtra("b",false);
    }

    /**
     * Methods called from page script run on a WebView background thread, not on the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void showUser(String userId) {
            // Compares the id as a string with the logged-in user's id, so a request for the
            // current user opens nothing; any other id opens MyInfoActivity with that id as its
            // value.
            if (!userId.equals("" + MbbAplication.getInstance().getUser().getUserId())) {
                ActivityNavigator.navigateWithValue(activity, userId, MyInfoActivity.class);
            }
        }
    }
}
