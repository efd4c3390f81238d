/*
 * Generic in-app browser screen. onCreate reads the "url" extra and finishes at once if it is
 * empty. Otherwise it binds the toolbar, web view and refresh layout, installs the clients, loads
 * an optional banner ad and opens the URL. Page progress drives the swipe-refresh spinner and page
 * titles replace the toolbar title. Downloads go to an external activity and any SSL error cancels
 * the load. Back walks the web history before closing; finish detaches the clients and empties the
 * window; onDestroy releases the web view and the ad.
 */
package com.service.iReader.game;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.AdConfigManager;
import android.os.Bundle;
import android.ScreenUtil;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.photo.ExpressAdView;
import com.service.iReader.widgets.ToolBar;

public class WebBaseActivity extends BaseActivity {
    public HtmlView htmlView;

    public SwipeRefreshLayout refreshLayout;

    public ToolBar toolBar;

    /**
     * Holds the URL from the intent; when it is empty, onBackPressed just finishes.
     */
    public String url;

    public ExpressAdView adView;

    @SuppressLint("JavascriptInterface")
    private void initWebClients() {
        // 设置下载监听
        htmlView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // A download is handed to any activity that can view the URL as browsable. If none
                // exists, the exception is printed and nothing else happens.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        htmlView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error; the page never proceeds.
                handler.cancel();
            }
        });

        htmlView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (refreshLayout != null) {
                    // The spinner stays on while progress is below 100 and goes off at 100, so
                    // page loads and pull-to-refresh share one indicator.
                    if (newProgress < 100) {
                        refreshLayout.setRefreshing(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }

                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String pageTitle) {
                if (toolBar != null) {
                    toolBar.setTitle(pageTitle);
                }
                super.onReceivedTitle(webView, pageTitle);
            }
        });

        // createInstance must run before getInstance, which throws IllegalStateException if no
        // instance exists yet.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieSyncManager.getInstance().sync(); // forces sync manager to sync now

    }

    private void initAd() {
        PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
        if (bannerConfig != null && !TextUtils.isEmpty(bannerConfig.getAd_code())) {
            // The ad view is looked up once and reused.
            if (adView == null) {
                adView = findViewById(R.id.user_ad_view);
            }
            adView.setAdPost(bannerConfig.getAd_code());
            adView.setAdType(bannerConfig.getAd_type());
            adView.setAdWidth(ScreenUtil.getInstance().getContentWidth());
            adView.setAdSource(bannerConfig.getAd_source());
            adView.loadAd();
        }
    }

    @Override
    public void finish() {
        // Stopping the load and detaching both clients keeps later progress and title callbacks
        // from reaching this activity's views.
        if (htmlView != null) {
            htmlView.stopLoading();
            htmlView.setWebChromeClient(null);
            htmlView.setWebViewClient(null);
        }

        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        if (view != null) {
            view.removeAllViews();
        }

        super.finish();

        InputMethodManager manager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token still exists.
        if (manager.isActive() &&
                this.getCurrentFocus() != null &&
                this.getCurrentFocus().getWindowToken() != null) {

            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The URL check comes first because an empty URL ends onCreate before htmlView is bound,
        // so calling canGoBack would hit a null field.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (htmlView.canGoBack()) {
            htmlView.goBack();
            return;
        }

        finish();
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBarEnabled(false);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        url = getIntent().getStringExtra("url");
        // With no URL the activity ends before any views are bound; the null checks in finish and
        // onDestroy cover this case.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // onInitView must run first: it binds htmlView, which initWebClients and loadUrl use.
        onInitView();
        initWebClients();
        initAd();

        htmlView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (null != adView) {
            adView.destroyAd();
        }

        // Clearing the field after destroy keeps any later finish call from touching the destroyed
        // web view.
        if (htmlView != null) {
            htmlView.destroy();
        }
        htmlView = null;
    }

    @Override
    public void onInitView() {

        toolBar = findViewById(R.id.title_view);
        toolBar.setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }

            @Override
            public void onClose(View view) {
                finish();
            }
        });
        // The intent's title shows first until onReceivedTitle replaces it with the page title.
        toolBar.setTitle(getIntent().getStringExtra("title"));

        htmlView = findViewById(R.id.web_view);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current page; the spinner then follows
                // onProgressChanged.
                htmlView.reload();
            }
        });

    }

    //进行设置Back按键捕获
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed, so back moves one page through the web
        // history per press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
