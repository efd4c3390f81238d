/*
 * Shows a rewarded video for a request described by the intent extras "type", "scene" and
 * "window", and reports the outcome through RequestManager's subject when destroyed. parseIntent
 * chooses a config by type; only task-type configs whose source is TopOn load through AdManager
 * with adListener, while VIP requests, other sources and missing configs end in the error state
 * with a close button. adListener records reward and click, shows the ad once ready, and retries
 * through retryLoad only when AdManager has no next source and no retry has happened yet. The
 * activity also watches app-wide activity creation to capture the ad SDK's activity, which
 * AdTracker uses for popups.
 */
package com.service.iReader.mob;

import android.AdConfigManager;
import android.AdConstants;
import android.AdManager;
import android.AdReporter;
import android.AdTracker;
import android.RequestManager;
import android.RewardCallback;
import android.SettingsManager;
import android.UserManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.service.iReader.BookApplication;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.bean.Tips;
import com.service.iReader.mob.widget.RewardLoadingView;

/**
 * 激励视频页面
 *
 */
public class RewardBaseActivity extends BaseActivity implements Application.ActivityLifecycleCallbacks {
    /**
     * Values for windowStyle; any positive style lets canShowVideoPopup consider a popup.
     */
    public static final int WINDOW_STYLE_TASK = 2;
    public static final int WINDOW_STYLE_VIP = 1;
    public RewardLoadingView loadingView;
    public TextView closeView;
    /**
     * Set by reward, completion or click; onDestroy emits a filled PostConfig only when this is
     * true or DEVELOP is set, otherwise null.
     */
    public boolean rewardEarned = false;
    /**
     * Also decides which cache reset finish performs.
     */
    public String requestType;
    /**
     * When it equals SOURCE_PANGLE, reportAdShow never sends its event.
     */
    public String sceneName;
    public boolean clicked = false;
    /**
     * Counts retries; retryLoad raises it, and any value above zero turns the next failure into a
     * final error, allowing one retry per instance.
     */
    public int retryCount;
    /**
     * Source, format and code of the ad in use; onDestroy copies them into the emitted PostConfig.
     */
    public String adSource;
    public String adCode;
    public String adFormat;
    public boolean loadFailed = false;
    /**
     * Guards reportAdShow so its event is sent at most once per instance.
     */
    public boolean reported = false;
    /**
     * Latest activity created from one of the three ad SDK activity classes; null until one opens.
     */
    public Activity adActivity;
    /**
     * Read from the "window" extra, defaulting to 0, which disables the popup.
     */
    public int windowStyle;
    public RewardCallback adListener = new RewardCallback() {
        @Override
        public void onLoading() {
            // Shows the loading text from the text config while the ad loads.
            loading(SettingsManager.getInstance().getTextConfig().getAd_unknown_loading());
        }

        @Override
        public void onAdLoaded(ATRewardVideoAd rewardVideoAd) {
            if (isFinishing()) {
                return;
            }
            // The ad is shown only when present and ready; otherwise nothing happens and the
            // loading state remains.
            if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                rewardVideoAd.show(RewardBaseActivity.this);
            }
        }

        @Override
        public void onRewarded() {
            rewardEarned = true;
            reportAdShow();
        }

        @Override
        public void onLoadFailed(String source, int platCode, String message) {
            loadFailed = true;
            // Final error when another source exists or a retry already ran; e.g. the first
            // failure with no next source and retryCount 0 goes to retryLoad, and a second failure
            // then sees retryCount 1 and shows the error.
            if (AdManager.getInstance().hasNextSource() || retryCount > 0) {
                error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_error(), platCode, message));
            } else {
                retryLoad(source, String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_try(), platCode, message), String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_error(), platCode, message));
            }
        }

        @Override
        public void inClick() {
            clicked = true;
            // A click also counts as earning the reward.
            rewardEarned = true;
            if (AdConstants.SOURCE_PANGLE.equals(adSource)) {
                // Pangle-source clicks also send report "9".
                AdReporter.getInstance().report("9");
            }
            reportAdShow();
        }

        @Override
        public void inClose() {
            // The tracker is reset and pointed at the ad activity before this screen finishes.
            AdTracker.getInstance().reset();
            AdTracker.getInstance().attach(adActivity);
            finish();
        }

        @Override
        public void inShow() {
            // A popup over the ad activity when allowed, otherwise AdTracker.showAd with the
            // current source.
            if (canShowVideoPopup()) {
                AdTracker.getInstance().showPopup(adActivity, windowStyle);
            } else {
                AdTracker.getInstance().showAd(adSource);
            }
        }

        @Override
        public void onComplete() {
            // The success text goes through error(), which also reveals the close button.
            error(SettingsManager.getInstance().getTextConfig().getAd_unknown_success());
            rewardEarned = true;
            reportAdShow();
        }

        @Override
        public void onError(int code, String msg) {
            loadFailed = true;
            if (AdManager.getInstance().hasNextSource() || retryCount > 0) {
                error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_error(), code, msg));
            } else {
                // Same rule as onLoadFailed, but the retry uses TYPE_TASK as the request type
                // instead of a source string.
                retryLoad(AdConstants.TYPE_TASK, String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_try(), code, msg), String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_error(), code, msg));
            }
        }
    };

    private void parseIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        // Null or empty type stops here with the unknown-type message; no ad loads.
        if (TextUtils.isEmpty(type)) {
            error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_type(), type));
            return;
        }
        requestType = type;
        sceneName = intent.getStringExtra("scene");
        windowStyle = intent.getIntExtra("window", 0);
        // DEVELOP mode stops before loading; onDestroy still emits a config in that mode.
        if (BookApplication.DEVELOP) {
            error("develop model,skip!");
            return;
        }

        loadAdByType(requestType);
    }

    private boolean canShowVideoPopup() {
        Tips popup = SettingsManager.getInstance().getAppConfig().getVideo_ad_popup();
        // A popup needs a positive windowStyle, a live ad activity and a popup config whose
        // offon_window is "1"; failing any one returns false.
        if (windowStyle <= 0 || adActivity == null || adActivity.isFinishing() || popup == null || !"1".equals(popup.getOffon_window())) {
            return false;
        }
        return true;
    }

    private void loadAdByCode(String code) {
        // The code is stored before loading so retryLoad can look up a replacement by it.
        this.adCode = code;
        AdManager.getInstance().loadReward(code, adListener);
    }

    private void reportUnsupported(String code) {
        this.adCode = code;
        error("不支持");
    }

    private void loadAdByType(String requestType) {
        // Cleared on each new load; failure callbacks set it again.
        loadFailed = false;
        if (AdConstants.TYPE_TASK.equals(requestType)) {
            PostConfig reward = AdConfigManager.getInstance().getCachedReward();
            if (reward != null && !TextUtils.isEmpty(reward.getAd_source()) && !TextUtils.isEmpty(reward.getAd_code())) {
                // Appending "" turns a null value into the text "null"; e.g. a null ad type gives
                // adFormat "null".
                adSource = reward.getAd_source() + "";
                adFormat = reward.getAd_type() + "";
                boolean toponSource = AdConstants.SOURCE_TOPON.equals(reward.getAd_source());
                if (toponSource) {
                    loadAdByCode(reward.getAd_code());
                } else {
                    error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_source(), reward.getAd_source()));
                }
            } else {
                error(SettingsManager.getInstance().getTextConfig().getAd_unknown_config());
            }
        } else if (AdConstants.TYPE_VIP.equals(requestType)) {
            // VIP requests never load here: a complete config from getFullConfig only records
            // source and format before showing the unknown-source message.
            PostConfig reward = AdConfigManager.getInstance().getFullConfig();
            if (reward != null && !TextUtils.isEmpty(reward.getAd_source()) && !TextUtils.isEmpty(reward.getAd_code())) {
                adSource = reward.getAd_source() + "";
                adFormat = reward.getAd_type() + "";
                error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_source(), reward.getAd_source()));
            } else {
                error(SettingsManager.getInstance().getTextConfig().getAd_unknown_config());
            }
        } else {
            error(String.format(SettingsManager.getInstance().getTextConfig().getAd_unknown_type(), requestType));
        }
    }

    private void reportAdShow() {
        // Skipped when already reported or when the scene is SOURCE_PANGLE; otherwise event "1" is
        // sent once.
        if (reported || AdConstants.SOURCE_PANGLE.equals(sceneName)) {
            return;
        }
        reported = true;
        UserManager.getInstance().reportEvent("1", null);
    }

    private void retryLoad(String requestType, String loadingTips, String errorTips) {
        retryCount++;
        AdTracker.getInstance().attach(adActivity);
        AdTracker.getInstance().reset();
        // The config cache is cleared before asking for a config by request type and the failed
        // code.
        AdConfigManager.getInstance().resetCache();
        PostConfig config = AdConfigManager.getInstance().findConfigByCode(requestType, adCode);
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            this.adSource = config.getAd_source() + "";
            adFormat = config.getAd_type() + "";
            // Loading text is shown before the load starts and hides the close button.
            loading(loadingTips);
            boolean toponSource = AdConstants.SOURCE_TOPON.equals(config.getAd_source());
            if (toponSource) {
                loadAdByCode(config.getAd_code());
            } else {
                error(errorTips);
            }
        } else {
            error(errorTips);
        }
    }

    public void error(String text) {
        // Each error resets the tracker, re-attaches it to the ad activity, then shows the text
        // and a close button that finishes.
        AdTracker.getInstance().reset();
        AdTracker.getInstance().attach(adActivity);
        if (loadingView != null) {
            loadingView.showError(text);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        RequestManager.getInstance().setActive(false);
        super.finish();
        // Task requests clear the ad cache on finish; any other type calls onAppStart instead.
        if (AdConstants.TYPE_TASK.equals(requestType)) {
            AdConfigManager.getInstance().resetCache();
        } else {
            AdConfigManager.getInstance().onAppStart();
        }
    }

    public void loading(String text) {
        if (loadingView != null) {
            loadingView.showLoading(text);
        }
        if (closeView != null) {
            // INVISIBLE hides the close button while keeping its layout space.
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps whichever of the three ad SDK activity types was created last.
        if (activity instanceof BaseProxyActivity) {
            adActivity = activity;
        } else if (activity instanceof ADActivity) {
            adActivity = activity;
        } else if (activity instanceof GenerateProxyActivity) {
            adActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this screen.
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFloatEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        RequestManager.getInstance().setActive(true);
        // Registered before parseIntent, so an ad activity opened by the load is already captured.
        getApplication().registerActivityLifecycleCallbacks(this);
        parseIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no more activities are captured while tearing down.
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
        RequestManager.getInstance().setActive(false);
        // Reward and click state are handed to RequestManager before the subject emits.
        RequestManager.getInstance().reportState(rewardEarned, clicked);
        if (BookApplication.DEVELOP || rewardEarned) {
            reportAdShow();
            PostConfig config = new PostConfig();
            String source = RequestManager.getInstance().getSource();
            // An empty RequestManager source falls back to adSource; e.g. in DEVELOP mode with no
            // source, the code becomes "0" and is_click "1".
            config.setAd_source(TextUtils.isEmpty(source) ? adSource : source);
            config.setAd_type(adFormat);
            config.setAd_code(!BookApplication.DEVELOP ? adCode : "0");
            config.setIs_click(BookApplication.DEVELOP || clicked ? "1" : "0");
            RequestManager.getInstance().getSubject().onNext(config);
        } else {
            RequestManager.getInstance().getSubject().onNext(null);
        }
        // The subject completes after exactly one onNext, either a config or null.
        RequestManager.getInstance().getSubject().onCompleted();
    }

    @Override
    public void onInitView() {
        loadingView = findViewById(R.id.lo_view);
        // Loading text is drawn in dark grey.
        loadingView.setTextColor(Color.parseColor("#333333"));
        closeView = findViewById(R.id.tv_close);
        closeView.setText(SettingsManager.getInstance().getTextConfig().getAd_close());
    }

    @Override
    public void inInitData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁止关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first back press goes to onBackPressed, which here finishes the activity.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads the extras and loads again; retryCount and reported keep their
        // values.
        parseIntent(intent);
    }
}
