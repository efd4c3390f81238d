/*
 * Base activity that the app's screens extend for shared window setup, analytics, dialogs and an
 * optional overlay. onCreate can add a full-size floating view to the decor view when the app
 * config asks for it, can lay content under a transparent status bar, and marks the window secure.
 * onDestroy removes that overlay and closes the loading dialog. onPause and onResume keep the
 * resumed flag and report to MobclickAgent, and onResume also registers the activity with
 * BookApplication. The floatEnabled and fullScreen flags are read only in onCreate, so a subclass
 * must set them before calling super.onCreate.
 */
package com.service.iReader.base;

import android.AppInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.PlayerManager;
import android.graphics.Color;
import android.SettingsManager;
import android.SuperUnlockDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.EventTracker;
import android.ScreenUtil;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.LoadingDialog;

import com.service.iReader.BookApplication;
import com.service.iReader.R;
import com.service.iReader.user.entity.WinConfig;
import com.service.iReader.widgets.FloatWindow;
import com.umeng.analytics.MobclickAgent;

public class TopActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";
    public LoadingDialog loadingDialog;
    /**
     * True between onResume and onPause; it is set after the super calls, so it is still false
     * while super.onResume runs.
     */
    public boolean resumed = false;
    /**
     * Created lazily by getHandler; read it through that method, since the field stays null until
     * the first call.
     */
    public Handler handler;
    /**
     * Read once in onCreate to choose the transparent status bar layout; changing it later does
     * not alter this window.
     */
    public boolean fullScreen = false;
    /**
     * Set to true by showTab and cleared by showDialog.
     */
    public boolean tabShown = false;
    /**
     * Defaults to true; when false, onCreate skips adding the floating overlay.
     */
    public boolean floatEnabled = true;

    public Handler getHandler() {
        if (handler == null) {
            // Binds to the looper of whichever thread makes the first call; later calls reuse that
            // handler whatever thread they run on.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    private void addGlobalFloatWindow() {
        if (!floatEnabled) {
            return;
        }
        WinConfig winConfig = SettingsManager.getInstance().getAppConfig().getCpl_ad();
        // The overlay is added only when the config object exists and its forbid flag is the
        // string "1"; any other value or a null config leaves the window unchanged.
        if (winConfig != null && "1".equals(winConfig.getIs_forbid())) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            // An existing view with this id means the overlay is already attached, which keeps
            // repeated calls from stacking copies.
            if (rootView.findViewById(R.id.window_global) != null) {
                return;
            }
            FloatWindow floatWindow = new FloatWindow(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            floatWindow.setId(R.id.window_global);
            // Added to the decor view with MATCH_PARENT in both directions, so it covers the whole
            // window above the subclass layout.
            rootView.addView(floatWindow, params);
            // The config is passed after the view has its id and is attached.
            floatWindow.setConfig(winConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addGlobalFloatWindow();
        if (fullScreen) {
            // Below Lollipop this branch is skipped and the normal window layout is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Lets content draw under the status bar while keeping insets stable; the
                // translucent flags are cleared first so the transparent status bar color set
                // below takes effect.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // FLAG_SECURE is set for every activity extending this one, which blocks screenshots and
        // shows the window blank in recent-apps previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay before super.onDestroy, while the decor view is still reachable.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        View view = rootView.findViewById(R.id.window_global);
        if (view != null) {
            rootView.removeView(view);
        }
        super.onDestroy();
        closeLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        // Registered before super.onResume, so the application already refers to this activity
        // during the resume callbacks.
        BookApplication.getInstance().setTempActivity(this);
        super.onResume();
        resumed = true;
        MobclickAgent.onResume(this);
    }

    /**
     * Only changes the window's attribute object: height becomes WRAP_CONTENT, width the given
     * value, and the window is centered; the result is the width passed in.
     */
    public int setDialogWidth(int width) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams.width;
    }

    /**
     * Takes the raw display width in pixels and subtracts a margin chosen by the screen width in
     * dp, leaving height to wrap content and the window centered.
     */
    public int computeDialogWidth() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int screenWidth = ScreenUtil.getInstance().getScreenWidthDp();
        // Example: display width 1080 px with ScreenUtil.getInstance().getScreenWidthDp() at 360 gives 1080 - 220 = 860. If that
        // value is 300 or less, the result is 1080 - 150 = 930.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth() - ((screenWidth > 300) ? 220 : 150);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams.width;
    }

    public void setFloatEnabled(boolean enabled) {
        this.floatEnabled = enabled;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    /**
     * isInit is not read. Returns without a dialog while the player reports paused; the dismiss
     * listener does nothing.
     */
    public void showDialog(boolean isInit) {
        tabShown = false;
        if (PlayerManager.getInstance().isPaused()) {
            return;
        }
        SuperUnlockDialog superUnlockDialog = new SuperUnlockDialog(getContext());
        superUnlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        superUnlockDialog.show();
    }

    /**
     * Returns the activity itself, used wherever a Context is required.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Reuses a single LoadingDialog instance and only updates its text. Nothing is shown once the activity is
     * finishing.
     */
    public void showLoadingDialog(String tip) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage(tip);
            loadingDialog.show();
        }
    }

    /**
     * Dismisses and clears the dialog, also while the activity finishes. Any exception from
     * dismissal is swallowed.
     */
    public void closeLoadingDialog() {
        try {
            if (loadingDialog == null) return;
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;

            }
        } catch (Exception e) {
        }
    }

    /**
     * tabShown is set before the EventTracker call.
     */
    public void showTab() {
        tabShown = true;
        EventTracker.getInstance().track(AppInfo.getInstance().getAppName());
    }
}
