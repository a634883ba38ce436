/*
 * Opens the storage web page in an embedded WebView, signed in by appending the saved token to the
 * configured storage URL. initData turns on JavaScript, DOM storage and no-cache loading,
 * registers a bridge object named "ncp", loads the page, and installs clients that keep navigation
 * in the view and copy the page title to the header. When the page calls ncp.callOnJs2, the bridge
 * posts an UpdateEvent and closes the screen. The back key walks back through page history before
 * finishing.
 */
package com.jalnetia.app.moudle.order;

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

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.order.UpdateEvent;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class ShipmentWebView extends BaseActivity {
    private QTitleLayout titleLayout;
    private WebView webView;
    private String url;

    @Override
    public void setLayout() {
        setContentView(R.layout.web_base_layout);
    }

    @Override
    public void bindViews() {
        this.titleLayout = findView(R.id.header_title);
        this.webView = findView(R.id.webView);
    }

    @Override
    public void initData() {
        // No separator is added before "token=", so the configured storage URL must already end
        // where a query parameter can follow; a missing token gives an empty value.
        url = MbbAplication.getInstance().getUser().getSystemConfig().getStorageUrl() + "token=" + PrefsUtil.getString("token", "");
        //让WebView支持Js
        webView.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储api
        webView.getSettings().setDomStorageEnabled(true);
        //只从网络读取最新版本
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets the page mix some non-HTTPS resources into an HTTPS page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Pages loaded here can reach the bridge as window.ncp; it is added before loadUrl so the
        // first page already sees it.
        webView.addJavascriptInterface(new WebJsBridge(), "ncp");
        webView.loadUrl(url);

        if (DebugLog.isDebugEnabled()) {
            //日志中不输出token
            DebugLog.logDebug(url.substring(0, url.lastIndexOf("token=")));
        }
        //重写shouldOverrideUrlLoading方法，返回值为true
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                //使用WebView加载显示url
                webView.loadUrl(s);
                return true;
            }

            // This and the other pass-through overrides below only delegate to the base class.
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
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Copies each received page title to both the activity title and the header;
                // concatenating with an empty string hands setMidText a String even when the title
                // is null.
                setTitle(title);
                titleLayout.setMidText(title + "");
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void bindListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * Nothing is read from the intent; the page address comes from the signed-in user's system
     * config.
     */
    @Override
    public void readIntent() {

    }

    public class WebJsBridge {
        @JavascriptInterface
        public void callOnJs2(String args) {
            de.greenrobot.event.EventBus.getDefault().post(new UpdateEvent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only when the WebView has
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上个页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
