/*
 * Shows one article passed in the launching intent: its title in the header, its pictures in a
 * banner when it has any, and its detail page in a WebView. initExtras must run before initData,
 * because initData reads the article without a null check.
 */
package com.jalnetia.app.moudle.circle;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.moudle.banner.NotiBanner;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.banner.BaseBanner;
import com.niubang.app.R;

public class CircleNotiActivity extends BaseActivity {

    private NotiBanner notiBanner;
    private WebView webView;
    private Article article;
    private QTitleLayout titleLayout;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_circlenoti_layout);
    }

    @Override
    public void initViews() {

        webView = findView(R.id.webView);
        notiBanner = findView(R.id.notibanner);
        titleLayout = findView(R.id.qTitleLayout);

    }

    @Override
    public void initData() {
        titleLayout.setMidText(article.getTitle());
        // The banner is shown only for a non-empty picture list. A single picture turns off
        // auto-scroll and the indicator, and two or more pictures auto-scroll.
        if (CommonUtils.hasElements(article.getPictures())){
            ViewUtils.show(notiBanner);
            if (article.getPictures().size()==1){
                notiBanner.setAutoScroll(false);
                notiBanner.setIndicatorVisible(false);
            }else {
                notiBanner.setAutoScroll(true);
            }
            notiBanner.setSource(article.getPictures());
            notiBanner.startScroll();
            notiBanner.setOnItemClickL(new BaseBanner.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // The index i refers to the same picture list passed to setSource, so the
                    // tapped picture itself is handed to the preview screen.
                    ActivityNavigator.navigateWithObject(context,article.getPictures().get(i),NotiPrewActivity.class);
                }
            });
        }else {
            ViewUtils.hide(notiBanner);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch the detail page from the network instead of its
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(article.getArticleDetailURL());
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    public void initExtras() {
        // The launching intent must carry an Article under "map". A missing extra leaves this
        // null, and the debug log and initData would then fail.
        article = (Article) getIntent().getSerializableExtra("map");
        if (DebugLog.isDebugEnabled()){
            DebugLog.logDebug(article.toString());
        }
    }
}
