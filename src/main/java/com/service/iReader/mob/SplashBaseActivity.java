/*
 * Shows a splash ad on its own screen and finishes as soon as the ad closes, times out, errors or
 * cannot load. onInitView reuses a splash AdManager already holds, switching its listener here
 * first, or else loads one from the splash config only when the source is TopOn. RequestManager is
 * marked active on create and inactive on finish.
 */
package com.service.iReader.mob;

import android.AdConfigManager;
import android.AdConstants;
import android.AdManager;
import android.RequestManager;
import android.SplashCallback;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.mob.bean.PostConfig;

/**
 * 开屏广告页面
 *
 */
public class SplashBaseActivity extends BaseActivity implements SplashCallback {
    /**
     * Assigned in onInitView before any ad is shown in it.
     */
    public FrameLayout adContainer;

    @Override
    public void finish() {
        RequestManager.getInstance().setActive(false);
        super.finish();
    }

    @Override
    public void inClick() {
    }

    @Override
    public void inClose() {
        finish();
    }

    @Override
    public void inShow() {
    }

    @Override
    public void inSuccess(ATSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        // A missing container or ad ends the screen instead of waiting.
        if (adContainer == null || splashAd == null) {
            finish();
            return;
        }
        adContainer.removeAllViews();
        // The ad replaces any earlier content of the container.
        splashAd.show(SplashBaseActivity.this, adContainer);
    }

    @Override
    public void inTimeOut() {
        // Timeout, error and close all end the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unlike the launch screen, back closes this one.
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFloatEnabled(false);
        super.onCreate(savedInstanceState);
        RequestManager.getInstance().setActive(true);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adContainer != null) {
            // The container is cleared only if onInitView assigned it.
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onError(int code, String msg) {
        finish();
    }

    @Override
    public void onInitView() {
        adContainer = findViewById(R.id.ad_container);
        ATSplashAd splashAd = AdManager.getInstance().getSplashAd();
        if (splashAd != null) {
            // The listener is switched before showing, so close, timeout and error callbacks reach
            // this activity.
            AdManager.getInstance().setSplashListener(this);
            inSuccess(splashAd);
        } else {
            PostConfig splash = AdConfigManager.getInstance().getSplashConfig();
            if (splash != null && !TextUtils.isEmpty(splash.getAd_source()) && !TextUtils.isEmpty(splash.getAd_code())) {
                boolean toponSource = AdConstants.SOURCE_TOPON.equals(splash.getAd_source());
                if (toponSource) {
                    // Loading results come back through this activity's callbacks.
                    AdManager.getInstance().loadSplash(splash.getAd_code(), this);
                } else {
                    // 目前需要topon sdk加载
                    finish();
                }
            } else {
                // No usable config means no ad, so the screen closes.
                finish();
            }
        }
    }

    @Override
    public void inInitData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁止关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first back press routes to onBackPressed, which finishes.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
