/*
 * Shows a non-cancelable dialog over a background video that walks the user through unlocking by
 * watching rewarded ads. show starts the video and pauses PlayerManager; updateSubmitText then
 * dismisses an already unlocked user or writes the progress text, and initViews fills both panels
 * from the deblocking config. Watching an ad leads to submitUnlock and then refreshUnlockState,
 * after which the progress text is recomputed, and the submit button's text steers later taps. A
 * blinking hand GIF is placed on the decor view after layout, and dismiss removes it and unpauses
 * PlayerManager.
 */
package android;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.service.iReader.R;
import com.service.iReader.cartoon.view.CustomAttributeTextView;
import com.service.iReader.cartoon.view.SuperUserView;
import com.service.iReader.index.entity.Deblocking;
import com.service.iReader.mob.bean.PostConfig;

import pl.droidsonroids.gif.GifImageView;

public class SuperUnlockDialog extends AppDialog {

    /**
     * Set in initViews, so it is null before then; startLoad and dismiss check for that before
     * stopping it.
     */
    public SuperUserView superUserView;

    public SuperUnlockDialog(Context context) {
        super(context);
        // Back press and outside taps do not close it. Within this class, dismiss comes from the
        // close buttons or from updateSubmitText once the user is unlocked.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super3);
        // Once the content view is set, the window is laid out full screen for the video behind it.
        applyFullScreenLayout();
    }

    @Override
    public void show() {
        // A non-empty bgm from the deblocking config is played as the video; a missing config or
        // an empty bgm falls back to the bundled raw video.
        Deblocking deblocking = SettingsManager.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            if (!TextUtils.isEmpty(deblocking.getBgm())) {
                playVideo(deblocking.getBgm());
            } else {
                playDefaultVideo();
            }
        } else {
            playDefaultVideo();
        }
        // An unlocked user's dialog is already dismissed, with the success toast shown.
        if (!isShowing()) {
            return;
        }
        // initViews ends by calling updateSubmitText again, so on a normal show the progress text
        // and a layout listener are set twice.
        initViews();

    }

    public void playVideo(String bgm) {
        super.show();
        PlayerManager.getInstance().setPaused(true);
        try {
            // Any failure while starting playback is only printed. The finally block still runs
            // updateSubmitText, so the unlock check and progress text happen whether or not the
            // video plays.
            playVideo(findViewById(R.id.video_player), bgm);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                updateSubmitText();
            }
            return;
        }
        updateSubmitText();
    }

    private void updateSubmitText() {
        // Checked first so that an unlocked user sees only the success toast, and the dialog
        // closes before anything else is written.
        if (UserManager.getInstance().isUnlocked()) {
            ToastUtil.show(SettingsManager.getInstance().getTextConfig().getSuper_recive_success());
            dismiss();
            return;
        }
        Deblocking deblocking = SettingsManager.getInstance().getAppConfig().getDeblocking();
        if (deblocking != null) {
            // Formats the config's submit template with the unlock count and target as UserManager
            // returns them.
            String format = String.format(deblocking.getDeblocking_submit(), UserManager.getInstance().getUnlockCount(), UserManager.getInstance().getUnlockTarget());
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(format);
        } else {
            // Without a deblocking config, the remaining count is target minus count; target 5 and
            // count 2 give 3 for the super_unlocker text.
            int currentValue = SettingsManager.getInstance().parseInt(UserManager.getInstance().getUnlockTarget()) - SettingsManager.getInstance().parseInt(UserManager.getInstance().getUnlockCount());
            String format = String.format(SettingsManager.getInstance().getTextConfig().getSuper_unlocker(), currentValue);
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(format);
        }
        // Each call registers a new one-shot layout listener on whichever panel is visible.
        addLayoutListener();
    }

    /**
     * 播放默认视频
     */
    private void playDefaultVideo() {
        super.show();
        PlayerManager.getInstance().setPaused(true);
        try {
            // Builds an android.resource URI so the bundled raw video goes through the same
            // two-argument playVideo as a remote bgm.
            playVideo(findViewById(R.id.video_player), "android.resource://" + getContext().getPackageName() + "/" + R.raw.backgroud_video);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } finally {
                updateSubmitText();
            }
            return;
        }
        updateSubmitText();
    }


    private void initViews() {
        findViewById(R.id.super_status_bar).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.super_status_bar2).getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());
        ((TextView) findViewById(R.id.tv_app_name)).setText(AppInfo.getInstance().getAppName());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every id; the close buttons get it only when the config
                // allows closing.
                switch (v.getId()) {
                    case R.id.el_init:
                        onDialogRetry(SuperUnlockDialog.this);
                        break;
                    case R.id.super_set5:
                        // When the text reads loading_error after a failed load, a tap retries the
                        // state refresh through startLoad. While it reads loading, a tap is
                        // ignored, and any other text requests another ad.
                        String deblocking_submit = ((TextView) findViewById(R.id.super_deblocking_submit)).getText().toString();
                        if (SettingsManager.getInstance().getTextConfig().getLoading_error().equals(deblocking_submit)) {
                            //卡在重试那
                            onUnlockSuccess(SuperUnlockDialog.this);
                            return;
                        }
                        if (SettingsManager.getInstance().getTextConfig().getLoading().equals(deblocking_submit)) {
                            //加载中
                            return;
                        }
                        onDialogRetry(SuperUnlockDialog.this);
                        break;
                    case R.id.super_dialog_close:
                    case R.id.super_dialog_close_2:
                        dismiss();
                        break;
                }
            }
        };
        superUserView = findViewById(R.id.el_init);
        superUserView.setOnClickListener(onClickListener);
        findViewById(R.id.super_set5).setOnClickListener(onClickListener);
        Deblocking deblocking = SettingsManager.getInstance().getAppConfig().getDeblocking();
        if (null != deblocking) {
            // Needs at least four comma-separated parts. With fewer, the four tab labels keep
            // their layout text, and parts after the fourth are unused.
            String[] subTabs = splitSubTabs(deblocking);
            if (null != subTabs && subTabs.length >= 4) {
                ((TextView) findViewById(R.id.super_sub_tab1_2)).setText(subTabs[0]);
                ((TextView) findViewById(R.id.super_sub_tab2_2)).setText(subTabs[1]);
                ((TextView) findViewById(R.id.super_sub_tab3_2)).setText(subTabs[2]);
                ((TextView) findViewById(R.id.super_sub_tab4_2)).setText(subTabs[3]);
            }
            ((TextView) findViewById(R.id.super_tips_2)).setText(SettingsManager.getInstance().formatText(deblocking.getTips()));
            ((TextView) findViewById(R.id.super_deblocking_tips)).setText(SettingsManager.getInstance().formatText(deblocking.getDeblocking_tips()));
            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().formatText(deblocking.getDeblocking_submit()));
            ImageView super_avatar_2 = findViewById(R.id.super_avatar_2);
            ((TextView) findViewById(R.id.super_nickname_2)).setText("游客");
            ((TextView) findViewById(R.id.super_userid_2)).setText("ID：" + UserManager.getInstance().getUserId());
            ImageLoader.getInstance().displayImage(super_avatar_2, UserManager.getInstance().getAvatar());
            View closeIv = findViewById(R.id.super_dialog_close);
            View closeIv2 = findViewById(R.id.super_dialog_close_2);
            //控制关闭按钮是否显示
            if ("1".equals(deblocking.getShow_close())) {
                if (!TextUtils.isEmpty(deblocking.getShow_close_display())) {
                    //倒计时
                    double second = SettingsManager.getInstance().parseDouble(deblocking.getShow_close_display());
                    showCloseAfterDelay(second);
                } else {
                    closeIv.setVisibility(View.VISIBLE);
                    closeIv2.setVisibility(View.VISIBLE);
                }
                closeIv.setOnClickListener(onClickListener);
                closeIv2.setOnClickListener(onClickListener);
            } else {
                closeIv.setVisibility(View.INVISIBLE);
                closeIv2.setVisibility(View.INVISIBLE);
            }

            CustomAttributeTextView tv_tips = findViewById(R.id.tv_tips);
            tv_tips.setText(deblocking.getText_attribute());
        }

        View rootView = findViewById(R.id.root_dialog_view);
        View rootView2 = findViewById(R.id.root_dialog_view_2);
        // A user whose unlock count is above zero starts on the second panel with the animated
        // view stopped; a count of zero starts the first panel with its data loaded.
        if (SettingsManager.getInstance().parseInt(UserManager.getInstance().getUnlockCount()) > 0) {
            rootView.setVisibility(View.INVISIBLE);
            rootView2.setVisibility(View.VISIBLE);
            superUserView.stop();
        } else {
            superUserView.initData();
            rootView.setVisibility(View.VISIBLE);
            rootView2.setVisibility(View.INVISIBLE);
        }
        updateSubmitText();
    }

    private void addLayoutListener() {
        // Only the second panel's listener places the hand; the first panel's listener just
        // unregisters itself.
        if (findViewById(R.id.root_dialog_view).getVisibility() == View.VISIBLE) {
            ViewTreeObserver viewTreeObserver = findViewById(R.id.root_dialog_view).getViewTreeObserver();

            // 添加布局监听器
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免多次回调
                    findViewById(R.id.root_dialog_view).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        } else {
            ViewTreeObserver viewTreeObserver = findViewById(R.id.root_dialog_view_2).getViewTreeObserver();

            // 添加布局监听器
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免多次回调
                    findViewById(R.id.root_dialog_view_2).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Runs after layout, so getLocationInWindow in showHandle reads the laid-out
                    // position of super_handel_2.
                    showHandle(findViewById(R.id.super_handel_2));

                }
            });
        }

    }

    private String[] splitSubTabs(Deblocking deblocking) {
        try {
            if (!TextUtils.isEmpty(deblocking.getSub_tab())) {
                // An empty sub_tab gives null, which initViews treats the same as fewer than four
                // parts.
                return deblocking.getSub_tab().split(",");
            }
        } catch (Throwable e) {
            //catch 异常捕获
            e.printStackTrace();
        }
        return null;
    }

    private void showCloseAfterDelay(double seconds) {
        try {

            View closeIv = findViewById(R.id.super_dialog_close);
            View closeIv2 = findViewById(R.id.super_dialog_close_2);
            // A zero or negative delay shows the buttons at once. Otherwise they are hidden and
            // shown after seconds times 1000 ms, so 2.5 gives 2500 ms.
            if (seconds <= 0) {
                closeIv.setVisibility(View.VISIBLE);
                closeIv2.setVisibility(View.VISIBLE);
            } else {
                closeIv.setVisibility(View.INVISIBLE);
                closeIv2.setVisibility(View.INVISIBLE);
                try {
                    //需要添加定时器
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.super_dialog_close).setVisibility(View.VISIBLE);
                            findViewById(R.id.super_dialog_close_2).setVisibility(View.VISIBLE);
                        }
                    }, (long) (seconds * 1000));
                } catch (RuntimeException e) {
                    //catch 异常捕获
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException e) {
            //catch 异常捕获
            e.printStackTrace();
        }
    }

    /**
     * These static forwarders give the anonymous callbacks access to the private steps; this one
     * reloads the unlock state through startLoad.
     */
    public static void onUnlockSuccess(SuperUnlockDialog unlockDialog) {
        unlockDialog.startLoad();
    }

    /**
     * Forwards to unlockByAd, which requests another rewarded ad.
     */
    public static void onDialogRetry(SuperUnlockDialog unlockDialog) {
        unlockDialog.unlockByAd();
    }

    @Override
    public void initView() {

    }

    private void unlockByAd() {
        // When the interceptor claims the tap, it handles the tap itself and no ad is requested.
        if (UnlockInterceptor.getInstance().shouldIntercept()) {
            UnlockInterceptor.getInstance().intercept();
            return;
        }
        // Requests one rewarded ad for the unlock scene. The callback acts only on a non-null
        // result with a non-empty is_click, so any other result leaves the dialog as it was.
        RequestManager.getInstance().request(AdConstants.POSITION_REWARD, AdConstants.SCENE_UNLOCK, 1, null)
                .subscribe(new ValueCallback<PostConfig>() {
                    @Override
                    public void call(PostConfig result) {
                        if (null != result && !TextUtils.isEmpty(result.getIs_click())) {
                            // Switches to the second panel and stops the first panel's animation
                            // before the unlock is submitted.
                            findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
                            if (null != getSuperUserView(SuperUnlockDialog.this)) {
                                getSuperUserView(SuperUnlockDialog.this).stop();
                            }
                            onLayoutRefresh(SuperUnlockDialog.this);

                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().getTextConfig().getLoading());
                            // The is_click value from the ad result is passed on to submitUnlock
                            // along with the unlock scene.
                            UserManager.getInstance()
                                    .submitUnlock(null, null, AdConstants.SCENE_UNLOCK, result.getIs_click(), new UnlockCallback() {
                                        @Override
                                        public void onError(int errorCode, String message) {
                                            // Error 4100 sets the loading_error text, so a later
                                            // submit tap goes to startLoad, and it offers a dialog
                                            // whose confirm requests another ad. Other errors set
                                            // the sync_error text and toast the code and message.
                                            if (4100 == errorCode) {
                                                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().getTextConfig().getLoading_error());
                                                VipDialog dialog = new VipDialog(getContext());
                                                dialog.setMessage(SettingsManager.getInstance().getTextConfig().getVip_free_invalid());
                                                dialog.setOnConfirmListener(new VipDialog.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        onDialogRetry(SuperUnlockDialog.this);
                                                    }
                                                });
                                                dialog.show();
                                                return;
                                            }
                                            ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().getTextConfig().getSync_error());
                                            Toast.makeText(getContext(), "code:" + errorCode + ",msg:" + message, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(Object data) {

                                            // A successful submit is followed by a state refresh,
                                            // so the progress text reflects the new count.
                                            onUnlockSuccess(SuperUnlockDialog.this);
                                        }
                                    });
                        }
                    }
                });
    }

    public static void onLayoutRefresh(SuperUnlockDialog superUnlockDialog) {
        superUnlockDialog.addLayoutListener();
    }

    public static SuperUserView getSuperUserView(SuperUnlockDialog unlockDialog) {
        return unlockDialog.superUserView;
    }

    public static void onStartLoadSuccess(SuperUnlockDialog unlockDialog) {
        unlockDialog.updateSubmitText();
    }


    public static void showHandleOf(SuperUnlockDialog unlockDialog, View view) {
        unlockDialog.showHandle(view);
    }

    /**
     * Any hand left from an earlier call is removed first, so the repeated calls from each new
     * layout listener leave only one hand on screen.
     */
    private void showHandle(View view) {
        // 获取根视图
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        if (null != rootView.findViewById(R.id.super_user_handel)) {
            rootView.removeView(rootView.findViewById(R.id.super_user_handel));
        }

        // 创建手闪烁控件
        GifImageView blinkingHandView = new GifImageView(getContext());
        blinkingHandView.setAdjustViewBounds(true);
        blinkingHandView.setScaleType(ImageView.ScaleType.FIT_XY);
        blinkingHandView.setImageResource(R.drawable.khk_iiwa_hander);
        // 设置手闪烁控件的布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtil.getInstance().dpToPx(53),
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The fixed id lets showHandle and removeHandle find this view on the decor view later.
        blinkingHandView.setId(R.id.super_user_handel);
        blinkingHandView.setLayoutParams(layoutParams);

        // 添加手闪烁控件到根视图中
        rootView.addView(blinkingHandView);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The hand is 53dp wide. X is half the screen width plus 20dp, whatever the target; Y is
        // the target's top in the window plus 27dp.
        blinkingHandView.setX(ScreenUtil.getInstance().getScreenWidth() / 2 + ScreenUtil.getInstance().dpToPx(20));
        blinkingHandView.setY(location[1] + ScreenUtil.getInstance().dpToPx(27));
    }

    private void startLoad() {
        // This is the same panel switch as after an ad watch; the loading text written next makes
        // submit taps ignored until the refresh ends.
        findViewById(R.id.root_dialog_view_2).setVisibility(View.VISIBLE);
        findViewById(R.id.root_dialog_view).setVisibility(View.GONE);
        if (null != superUserView) {
            superUserView.stop();
        }
        addLayoutListener();
        ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().getTextConfig().getLoading());
        // On error, the loading_error text lets the next submit tap retry this refresh. On
        // success, updateSubmitText dismisses an unlocked user or rewrites the progress.
        UserManager.getInstance().refreshUnlockState(new UnlockCallback() {
            @Override
            public void onError(int errorCode, String message) {
                ((TextView) findViewById(R.id.super_deblocking_submit)).setText(SettingsManager.getInstance().getTextConfig().getLoading_error());
                Toast.makeText(getContext(), "code:" + errorCode + ",msg:" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                onStartLoadSuccess(SuperUnlockDialog.this);

            }
        });
    }


    @Override
    public void dismiss() {
        // The hand sits on the decor view, outside the dialog's layout, so it has to be removed
        // here explicitly.
        removeHandle();
        if (null != superUserView) {
            superUserView.stop();
        }
        super.dismiss();
        PlayerManager.getInstance().setPaused(false);
    }

    private void removeHandle() {
        // 获取根视图
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        if (null != rootView.findViewById(R.id.super_user_handel)) {
            rootView.removeView(rootView.findViewById(R.id.super_user_handel));
        }
    }
}
