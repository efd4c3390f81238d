/*
 * Drives the launch screen: onCreate fetches the config, and success leads to a READ_PHONE_STATE
 * check, then an OAID lookup raced against a 3-second timer, then a splash ad load and a user
 * login started side by side. Three flags (configLoaded, adFinished, loginDone) record the
 * finished stages. Login success, every ad outcome and onResume after an ad click each call
 * enterMainScreen, which navigates only once all three are set, so whichever stage ends last
 * triggers it. Config and login failures show a dialog whose button reruns the failed step.
 * RequestManager is marked active while this screen is open.
 */
package com.service.iReader.index.view;

import android.AdConfigManager;
import android.AdConstants;
import android.AdManager;
import android.ApiClient;
import android.ApkParams;
import android.Manifest;
import android.PermissionManager;
import android.RequestManager;
import android.SettingsManager;
import android.SplashCallback;
import android.UnlockCallback;
import android.UserManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.splashad.api.ATSplashAd;
import com.net.api.bean.HttpConfig;
import com.service.iReader.R;
import com.service.iReader.base.TopActivity;
import com.service.iReader.game.GameActivity;
import com.service.iReader.mob.bean.PostConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * welcome 界面
 *
 */
public class WelcomeActivity extends TopActivity implements SplashCallback {
    /**
     * Holds the splash ad view; assigned only in loadSplashAd when a splash config has both source
     * and code, so it can stay null.
     */
    public FrameLayout adContainer;
    /**
     * Set when the splash ad is tapped; onResume then treats the ad stage as finished, so coming
     * back from the clicked ad can navigate without waiting for a close callback.
     */
    public boolean adClicked;
    /**
     * Gates checked by enterMainScreen: navigation needs adFinished, configLoaded and loginDone
     * all true.
     */
    public boolean adFinished;
    public boolean configLoaded;
    public boolean loginDone;
    /**
     * Lets only the first of the OAID callback and the 3-second timer continue to loadSplashAd.
     */
    public boolean fetchDone;
    /**
     * One-shot guard so repeated enterMainScreen calls start the next screen at most once.
     */
    public boolean navigated;

    //region init

    private void initConfig() {
        // Common params become the default HTTP params before the first request, so the config
        // call already carries them.
        HttpConfig.setDefaultParams(ApkParams.getInstance().getCommonParams());
        ApiClient httpService = new ApiClient();
        httpService.fetchConfig(new UnlockCallback() {
            @Override
            public void onError(int code, String msg) {
                // No dialog is built once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                // Titles and messages come from the loaded text config; the positive button
                // dismisses and calls initConfig again, so retries repeat as often as the user
                // taps, and the null-text negative button leaves retry as the only button.
                new AlertDialog.Builder(WelcomeActivity.this).setTitle(SettingsManager.getInstance().getTextConfig().getSplash_init_error()).setMessage(SettingsManager.getInstance().getTextConfig().getSplash_init_error_tips() + msg).setPositiveButton(SettingsManager.getInstance().getTextConfig().getSplash_init_try(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initConfig();
                    }
                }).setNegativeButton(null, null).create().show();
            }

            @Override
            public void onSuccess(Object data) {
                // The flag is set before the finishing check, so it records the loaded config even
                // when the screen is closing.
                configLoaded = true;
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                proceedAfterInit();
            }
        });
    }

    private void proceedAfterInit() {
        // Config success always continues with the permission step.
        checkPhoneStatePermission();
    }

    private void loginUser() {
        ApiClient httpService = new ApiClient();
        httpService.login(new UnlockCallback() {
            @Override
            public void onError(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                closeLoadingDialog();
                // Building the dialog runs inside try/catch because the message is a String.format
                // over server-supplied text; a format error is only logged and no dialog appears.
                try {
                    // The format argument joins code and message, e.g. code 401 and msg "expired"
                    // give "401,+expired".
                    new AlertDialog.Builder(WelcomeActivity.this).setTitle(SettingsManager.getInstance().getTextConfig().getDetails_login_error()).setMessage(String.format(SettingsManager.getInstance().getTextConfig().getDetails_login_error_tips(), code + "," + "+" + msg)).setPositiveButton(SettingsManager.getInstance().getTextConfig().getSplash_init_try(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginUser();
                        }
                    }).setNegativeButton(null, null).create().show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object data) {
                closeLoadingDialog();
                // Login is the last flag this path sets; if the ad is still showing,
                // enterMainScreen returns and inClose or inTimeOut navigates later.
                loginDone = true;
                enterMainScreen();
            }
        });
    }

    private void loadSplashAd() {
        PostConfig splash = AdConfigManager.getInstance().getSplashConfig();
        // An ad is loaded only for a config with source and code whose source is TopOn; any other
        // source or a missing config marks the ad stage finished at once.
        if (splash != null && !TextUtils.isEmpty(splash.getAd_source()) && !TextUtils.isEmpty(splash.getAd_code())) {
            adContainer = findViewById(R.id.ad_container);
            if (AdConstants.SOURCE_TOPON.equals(splash.getAd_source())) {
                AdManager.getInstance().loadSplash(splash.getAd_code(), this);
            } else {
                adFinished = true;
            }
        } else {
            adFinished = true;
        }
        // Login starts right after the ad request, whatever its outcome, so the two run in
        // parallel.
        loginUser();
    }

    private void fetchOaidThenEnter(boolean permissionGranted) {
        // Default params are set before the OAID lookup and rebuilt after setOaid, so requests
        // after the OAID arrives use the refreshed params.
        HttpConfig.setDefaultParams(ApkParams.getInstance().getCommonParams());
        UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if (!fetchDone) {
                    fetchDone = true;
                    UserManager.getInstance().setOaid(oaid);
                    HttpConfig.setDefaultParams(ApkParams.getInstance().getCommonParams());
                    loadSplashAd();
                }
            }
        });

        // Fallback after 3000 ms: if no OAID has arrived, the flow continues without it; fetchDone
        // makes the later of the two callbacks do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fetchDone) {
                    fetchDone = true;
                    loadSplashAd();
                }
            }
        }, 3000);
    }

    private void checkPhoneStatePermission() {
        // Below Android 6.0 permissions are granted at install time, so the flow goes straight on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fetchOaidThenEnter(true);
            return;
        }
        // A grant found by PermissionManager skips the system check and the request.
        boolean hasPermission = PermissionManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            fetchOaidThenEnter(true);
            return;
        }
        int permissionResult = PackageManager.PERMISSION_GRANTED;
        try {
            permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // Request code 0x64 (100); the answer arrives in onRequestPermissionsResult, which
                // continues whether or not the permission was granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x64);
            } else {
                fetchOaidThenEnter(true);
            }
        } catch (Exception e) {
            // Any exception during the check or request still lets the flow continue, with false
            // passed instead of true.
            e.printStackTrace();
            fetchOaidThenEnter(false);
        }
    }

    private void enterMainScreen() {
        // Returns until all three stages are done; e.g. config loaded, ad closed but login pending
        // leaves loginDone false and nothing happens yet.
        if (!adFinished || !configLoaded || !loginDone) {
            return;
        }
        if (navigated) {
            return;
        }
        navigated = true;

        boolean isReviewing = SettingsManager.getInstance().isReviewing();
        // isReviewing() or an is_majia value of exactly "1" sends the user to GameActivity; any
        // other case goes to MainActivity.
        if (isReviewing || "1".equals(SettingsManager.getInstance().getAppConfig().getIs_majia())) {
            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    //endregion

    @Override
    public void finish() {
        // Marks RequestManager inactive before finishing; onDestroy repeats this for paths that
        // end without finish.
        RequestManager.getInstance().setActive(false);
        super.finish();
    }

    //region SplashCallback
    @Override
    public void inShow() {
    }

    @Override
    public void inClick() {
        // Only records the click; onResume uses it once the user returns.
        adClicked = true;
    }

    @Override
    public void inClose() {
        // A closed ad finishes the ad stage and attempts navigation.
        adFinished = true;
        enterMainScreen();
    }

    @Override
    public void inSuccess(ATSplashAd splashAd) {
        if (isFinishing()) {
            return;
        }
        // A missing container or ad is treated as a timeout, so the flow still reaches
        // enterMainScreen.
        if (adContainer == null || splashAd == null) {
            inTimeOut();
            return;
        }
        adContainer.removeAllViews();
        splashAd.show(WelcomeActivity.this, adContainer);
        // The rewarded ad is preloaded only after a splash is actually shown.
        AdConfigManager.getInstance().preloadReward();
    }

    @Override
    public void inTimeOut() {
        // Timeouts and errors also set adFinished, so a failed ad never blocks navigation.
        adFinished = true;
        enterMainScreen();
    }

    @Override
    public void onError(int code, String msg) {
        adFinished = true;
        enterMainScreen();
    }

    //endregion


    //region 流程

    @Override
    public void onBackPressed() {
        // 开屏页不允许返回
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both settings are applied before super.onCreate runs.
        setFloatEnabled(false);
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        RequestManager.getInstance().setActive(true);
        setContentView(R.layout.activity_splash);
        ((ImageView) findViewById(R.id.ic_cover)).setImageResource(R.drawable.bg_pxo_start_gvgfk_splash);
        ((ImageView) findViewById(R.id.ic_logo)).setImageResource(R.drawable.splash_sni_rvp_logo);
        // Starts the chain: config, then permission, then OAID, then ad and login.
        initConfig();
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().setActive(false);
        super.onDestroy();
        // Clears the ad views only when a container was ever assigned.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁止关闭
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The first back press goes to the empty onBackPressed and is consumed, so back does
            // nothing here.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code and grant results are ignored; the flow continues to the OAID step either
        // way.
        fetchOaidThenEnter(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after a splash click counts as the ad being finished.
        if (adClicked) {
            adFinished = true;
            enterMainScreen();
        }
    }


    //endregion
}
