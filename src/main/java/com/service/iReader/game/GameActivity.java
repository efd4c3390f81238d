/*
 * Full-screen activity that runs a web game in a WebView. onCreate makes the status bar
 * transparent with content drawn beneath it on Lollipop and later, inflates the layout and
 * configures the WebView. This setup covers JavaScript, storage, cookies and no caching. It then
 * loads a banner ad when one is configured and opens the game URL from app config, or a fallback.
 * Back presses pass through a double-press check: the first shows a toast and a second one within
 * two seconds finishes. The analytics session is paused and resumed with the activity.
 */
package com.service.iReader.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.net.http.SslError;
import android.SettingsManager;
import android.AdConfigManager;
import android.os.Build;
import android.os.Bundle;
import android.ScreenUtil;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.service.iReader.R;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.photo.ExpressAdView;
import com.umeng.analytics.MobclickAgent;

/**
 * 游戏
 */

public class GameActivity extends AppCompatActivity {
    /**
     * Time of the last back press in milliseconds; 0 means none yet.
     */
    public long lastBackTime = 0;

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        webView = this.findViewById(
                R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webView.setHorizontalScrollBarEnabled(false);//水平不显示

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true); // 允许加载javascript
        // Wide viewport plus overview mode scales the page to the screen width.
        webSettings.setUseWideViewPort(true); // 支持 viewport
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // Sets the user agent to its own current value, so it stays as the default.
        webSettings.setUserAgentString(webSettings.getUserAgentString());

        webSettings.setAllowFileAccess(true);  // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // getDir creates app-private directories; the database directory serves both the
        // geolocation and the Web SQL databases.
        String databaseDir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        String cacheDirPath = this.getDir("appcache", Context.MODE_PRIVATE).getPath();

        webSettings.setGeolocationDatabasePath(databaseDir);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabasePath(databaseDir);

        // LOAD_NO_CACHE always fetches from the network instead of using the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // COOKIE
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Lollipop and later accept third-party cookies and flush through CookieManager; older
        // versions sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this).sync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns off remote debugging of WebView contents for the whole process.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView mWebView, SslErrorHandler mSslErrorHandler,
                                           SslError mSslError) {
                // 如果域名验证失败就进入这里
                super.onReceivedSslError(mWebView, mSslErrorHandler, mSslError);
            }
        };
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(webViewClient);

        JsBridge jsBridge = new JsBridge();

    }

    /**
     * 定义Js需要调用的方法
     */
    public class JsBridge {

        @JavascriptInterface
        public void setJsContent(String key, String value) {

        }


    }

    private void showTip(String text) {
    }

    /**
     * 两秒内第二次调用时返回 true，否则显示提示并返回 false
     */
    private boolean checkExitTip(String tip) {
        // Example: a first press (lastBackTime 0) shows the toast and returns false. A press at
        // +1500 ms is within 2000 ms and returns true. A press at +2500 ms instead shows the toast
        // again. Every call stores the new time.
        long nowTime = System.currentTimeMillis();

        if ((0 == lastBackTime) | (nowTime - lastBackTime > 2 * 1000)) {
            lastBackTime = nowTime;
            Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            lastBackTime = nowTime;
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only on a confirmed second press.
        if (checkExitTip(SettingsManager.getInstance().getTextConfig().getText_quit_tips())) {
            finish();
        }
    }

    private String getGameUrl() {
        // The configured URL wins; a null or empty value falls back to the built-in address.
        if (!TextUtils.isEmpty(SettingsManager.getInstance().getAppConfig().getGame_url())) {
            return SettingsManager.getInstance().getAppConfig().getGame_url();
        }

        return "https://game.example/";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the translucent flags and drawing system bar backgrounds lets setStatusBarColor
        // apply. The layout flags extend the content under the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_full_game);
        // This must follow setContentView, because initWebView looks up web_view, and it must
        // precede loadUrl, which uses the webView field.
        initWebView();

        PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
        // The ad loads only when the banner config has a non-empty code, and it is sized to the
        // content width.
        if (bannerConfig != null && !TextUtils.isEmpty(bannerConfig.getAd_code())) {
            ExpressAdView adView = findViewById(R.id.ad_view);
            adView.setAdPost(bannerConfig.getAd_code());
            adView.setAdType(bannerConfig.getAd_type());
            adView.setAdWidth(ScreenUtil.getInstance().getContentWidth());
            adView.setAdSource(bannerConfig.getAd_source());
            adView.loadAd();
        }

        webView.loadUrl(getGameUrl());

        Log.e("TAG", "onCreate");

    }

    //进行设置Back按键捕获
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is consumed and routed to the
        // double-press check; held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
