/*
 * Base class for app dialogs that shows only while a live activity sits under its context. Setting
 * content creates a main-thread handler and then calls the subclass's initView. Helpers cover
 * window layout, a muted looping video and a close view revealed after a delay. The delayed reveal
 * needs setContentView to have run first, since the handler is created there. dismiss releases the
 * video view and drops pending handler callbacks, so a reveal posted before it never runs.
 */
package android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.player.VideoView;
import com.service.iReader.R;

/**
 * <pre>
 *     desc   : 公共弹窗
 * </pre>
 */

public abstract class AppDialog extends AppCompatDialog {
    /**
     * Main-looper handler created by setContentView and set to null by dismiss; it carries the
     * delayed close-view reveal.
     */
    public Handler handler;
    /**
     * Stays null when unwrapping finds no activity, which makes show do nothing and
     * isActivityFinished report true.
     */
    public Activity activity;
    /**
     * Set by either playVideo overload and released by dismiss.
     */
    public VideoView videoView;

    public AppDialog(@NonNull Context context) {
        this(context, R.style.CenterDialogAnimationStyle);
    }

    public AppDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The activity is found under context wrappers, such as another dialog's context. A context
        // with no activity leaves activity null, so show() never displays the dialog.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A new handler is created on each setContentView call, before initView, so subclass setup
        // can already post to it.
        handler = new Handler(Looper.getMainLooper());
        initView();

    }

    public abstract void initView();

    @Override
    public void show() {
        // Showing is skipped when the activity is missing or finishing, and any error thrown by
        // the window during show is printed rather than passed on.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Makes the window fill the screen with a transparent background, laid out behind the system
     * bars and, from Android P on, into short-edge display cutouts. The returned value is
     * MATCH_PARENT (-1), not a pixel width.
     */
    public int applyFullScreenLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return params.width;
    }


    public void setGravity(int gravity) {
        setGravityAndWidthOffset(gravity, 0);
    }

    /**
     * Uses wrap-content height and the display width minus widthOffset pixels. For example, a
     * 1080-pixel display with an offset of 80 gives a width of 1000.
     */
    public void setGravityAndWidthOffset(int gravity, int widthOffset) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = windowManager.getDefaultDisplay().getWidth() - widthOffset;
        params.gravity = gravity;
    }

    public boolean isActivityFinished() {
        // With no activity found, the dialog counts as finished.
        return activity != null ? activity.isFinishing() : true;
    }

    @Override
    public void dismiss() {
        // The video is released and handed back to SettingsManager before the dialog closes;
        // clearing the field keeps a second dismiss from releasing it again.
        if (videoView != null) {
            videoView.release();
            SettingsManager.getInstance().releaseVideoView(videoView);
            videoView = null;
        }
        super.dismiss();
        // Removing all callbacks cancels a pending close-view reveal; the null check covers
        // dialogs dismissed before setContentView or dismissed twice.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Adds a muted, looping video view that fills the container and starts it from the URL; a null
     * container does nothing.
     */
    public void playVideo(ViewGroup container, String videoUrl) {
        if (container == null) {
            return;
        }
        videoView = new VideoView(container.getContext());
        videoView.setZoomModel(1);
        videoView.setLoop(true);
        videoView.setSoundMute(true);
        // MATCH_PARENT both ways makes the video fill the container.
        container.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setDataSource(videoUrl);
        videoView.start();
    }

    public void onVideoUrlSet(ViewGroup container, String videoUrl) {

    }

    /**
     * Works like the URL overload but reads the video from an asset file descriptor.
     */
    public void playVideo(ViewGroup container, AssetFileDescriptor afd) {
        if (container == null) {
            return;
        }
        videoView = new VideoView(container.getContext());
        videoView.setZoomModel(1);
        videoView.setLoop(true);
        videoView.setSoundMute(true);
        container.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setDataSource(afd);
        videoView.start();
    }

    public void onVideoFdSet(ViewGroup container, AssetFileDescriptor afd) {

    }

    /**
     * A zero or negative duration shows the close view at once. Otherwise the view is hidden and
     * revealed after durationSecond seconds, but only if the dialog is still showing by then; for
     * 2.5 seconds the delay is 2500 ms. Runtime errors, such as a missing dialog_close view or a
     * null handler, are printed and swallowed.
     */
    public void showCloseButtonAfter(double durationSecond) {
        try {
            if (durationSecond <= 0) {
                findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.dialog_close).setVisibility(View.GONE);
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                        }
                    }
                }, (long) (durationSecond * 1000));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
