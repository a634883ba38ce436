/*
 * Shows a payment page in a WebView and lets that page start a payment. The page address comes
 * from the "value" extra in readExtras and is loaded in initData, so readExtras must have set url
 * first. The same url supplies the reference host for isOpenedHost, which gates both in-page
 * navigation and the "ncp" JavaScript bridge. A bridge call opens PayWayChooseActivity with a
 * value and a scaled amount. A later PayEvent shows the outcome, may open
 * UpgradePaySuccessActivity with the "b" extra, and closes this screen.
 */
package com.jalnetia.app.moudle.good;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.model.pay.PayEvent;
import com.jalnetia.app.moudle.personal.UpgradePaySuccessActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class BuyWebView extends BaseActivity {
    private QTitleLayout titleLayout;
    private WebView webView;
    /**
     * Address of the page opened from the "value" extra; its host is the one every navigation and
     * bridge call is checked against.
     */
    private String url;
    /**
     * Value from the "b" extra; when it is non-null it is passed on to UpgradePaySuccessActivity
     * after a completed payment, otherwise nothing follows the success toast.
     */
    private String nextPage = null;

    @Override
    public void initLayout() {
        setContentView(R.layout.web_base_layout);

    }

    @Override
    public void findViews() {
        titleLayout = (QTitleLayout) findView(R.id.header_title);
        webView = (WebView) findView(R.id.webView);

    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages are always fetched from the network, not from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, an HTTPS page may not load HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //给webview类绑定接口，js类型为"ncp",为桥梁对象的名称
        webView.addJavascriptInterface(new PayJsBridge(), "ncp");
        //加载传入的h5的Url
        webView.loadUrl(url);

        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(url);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the opened page's host are loaded here, as they can reach the
                // payment bridge.
                if (isOpenedHost(url)) {
                    webView.loadUrl(url);
                }
                // Returning true tells WebView not to load the address itself, so a link to
                // another host is dropped and the current page stays.
                return true;
            }

            /**
             * 加载开始回调
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 加载完成回调
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            /**
             *这个回调好像每加载一张网页资源就会调用一次
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            /**
             * 当网页加载出错时回调
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 当一个web页面调用了javascript的alert()方法时就会回调
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /**
             * 这里有个进度条属性，用来传递网页加载的完成情况
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);


            }

            /**
             * 将网页标题显示到标题栏上
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                BuyWebView.this.setTitle(title);
                // Concatenating with "" hands the title bar a String; the same title also becomes
                // the activity title.
                titleLayout.setMidText("" + title);
                super.onReceivedTitle(view, title);
            }
        });
    }

    //js绑定类
    public class PayJsBridge {
        //由页面调用，参数为传给支付方式选择页的值和金额，金额乘以10000后传递
        // Only a page of the opened page's host starts a payment. The page address is read on
        // the UI thread, as WebView requires.
        @JavascriptInterface
        public void callOnJs2(final String[] jsStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOpenedHost(webView.getUrl())) {
                        // The amount string is parsed as a double, multiplied by 10000 and cast to
                        // long, which drops any fraction: "12.5" becomes 125000. jsStr must hold
                        // at least two entries, and the first is passed on unchanged.
                        ActivityNavigator.navigateWithValueAndAmount(context, jsStr[0],
                                (long) (10000 * Double.valueOf(jsStr[1]).doubleValue()), PayWayChooseActivity.class);
                    }
                }
            });
        }

    }

    /**
     * Compares the host of pageUrl with the host of the opened url through TextUtils.equals; a
     * null pageUrl gives false, and two addresses that both lack a host count as the same host.
     */
    private boolean isOpenedHost(String pageUrl) {
        return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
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
    public void readExtras() {
        url = getIntent().getStringExtra("value");
        nextPage = getIntent().getStringExtra("b");
    }


    //设置回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and closes the activity only when there is no
        // earlier page; the key is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Handles a payment result: type 0 is completion, type 1 is failure and type 2 is a created QR
     * code, each shown as a toast. For types 0 and 1 the event's message, when present, replaces
     * the default text.
     */
    public void onEvent(PayEvent messageEvent) {
        switch (messageEvent.getType()) {
            case 0: // 交易完成
                if (messageEvent.getMessage() != null) {
                    CommonUtils.showLoadingToast(context, messageEvent.getMessage());
                } else {
                    CommonUtils.showLoadingToast(context, getString(R.string.pay_successfull));
                }
                if (nextPage != null) {
                    ActivityNavigator.navigateWithValue(context, nextPage, UpgradePaySuccessActivity.class);
                }
                break;
            case 1:  // 交易失败
                if (messageEvent.getMessage() != null) {
                    CommonUtils.showLoadingToast(context, messageEvent.getMessage());
                } else {
                    CommonUtils.showLoadingToast(context, "支付失败");
                }
                break;
            case 2: // 二维码生成成功
                CommonUtils.showLoadingToast(context, "二维码生成成功");
                break;

        }

        // Reached for every event type, including ones the switch does not list, so any PayEvent
        // closes this screen.
        finish();
    }

}
