/*
 * Shown when a comic has no further chapter, this activity shows the book's cover, title and
 * description with a status text and one unlock button. A press on the button goes through
 * openDownloadLink. While unlockStatus is "0", that starts an unlock: through UnlockDialog for a
 * logged-out user, or for a logged-in user through the VIP page or an ad-config request, a status
 * query and an unlock request. Each successful path ends in onUnlocked, which sets unlockStatus to
 * "1" and updates the status text. After that the same button opens the configured h5 page or APK
 * link.
 */
package com.service.iReader.cartoon.activity;

import android.Navigator;
import android.ReadingManager;
import android.ImageLoader;
import android.AdConstants;
import android.RequestManager;
import android.RoundOutlineProvider;
import android.ScreenUtil;
import android.SettingsManager;
import android.ToastUtil;
import android.UnlockCallback;
import android.UnlockDialog;
import android.UserManager;
import android.ValueCallback;
import android.VipManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.service.iReader.BookApplication;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.bean.DeblockingStatus;
import com.service.iReader.game.WebBaseActivity;
import com.service.iReader.index.entity.DownloadConfig;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.widgets.ToolBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 漫画封面
 */
public class MoreChapterBaseActivity extends BaseActivity {

    public String bookId;
    public String title;
    public String cover;
    // 下载APK的包名
    public String packageName;
    /**
     * Opened through a VIEW intent, and only when h5Url is empty. It stays null if the app config
     * has no download info.
     */
    public String apkPath;
    // h5地址
    public String h5Url;
    public String apkName;
    /**
     * "0" means locked and "1" unlocked. Only onUnlocked sets "1", and nothing resets it, so each
     * new screen starts locked.
     */
    public String unlockStatus = "0";

    /**
     * These static texts are read from the text config once, when the class is first loaded, so a
     * text config loaded later does not change them.
     */
    public static String TEXT_DOWNLOAD_INT = SettingsManager.getInstance()
            .getTextConfig().getDwn_int();
    public static String TEXT_DOWNLOAD_NOW = SettingsManager.getInstance()
            .getTextConfig().getDwn_now();

    @SuppressWarnings("unused")
    public static String TEXT_DOWNLOAD_OPEN = SettingsManager.getInstance()
            .getTextConfig().getDwn_open();

    @SuppressWarnings("unused")
    public static String TEXT_DOWNLOAD_INSTALL = SettingsManager.getInstance()
            .getTextConfig().getDwn_install();

    @SuppressWarnings("unused")
    public static String TEXT_DOWNLOAD_ING = SettingsManager.getInstance()
            .getTextConfig().getDwn_ing();

    /**
     * Assigned in onInitView. It must be set before refreshStatusText runs, because that method
     * dereferences it without a check.
     */
    public TextView statusView;

    /**
     * 解锁书本
     */
    private void requestUnlock() {
        // The loading dialog opened in loadChapters is closed on both the error and the success
        // path.
        UserManager.getInstance().unlockBook(bookId, new UnlockCallback() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();
                closeLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                closeLoadingDialog();
                // Only a DeblockingStatus whose numCode is "1" counts as unlocked. Any other
                // result closes the dialog silently, and the page stays locked.
                if (!isFinishing() && object != null && object instanceof DeblockingStatus) {
                    if ("1".equals(((DeblockingStatus) object).getNumCode())) {
                        ToastUtil.show("成功");
                        onUnlocked();
                    }
                }
            }
        });
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(SettingsManager.getInstance().getTextConfig()
                .getDwn_tips());
        builder.setMessage(String.format(SettingsManager.getInstance()
                .getTextConfig().getDwn_submit(), apkName));
        // This dialog is only offered once the book is unlocked, so "yes" leads openDownloadLink
        // to the h5 page or the APK link rather than back into the unlock flow.
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openDownloadLink();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 启动下载链接
     */
    private void openDownloadLink() {
        // The branch order sets the priority: locked first, then the h5 page, then the APK path.
        // With unlockStatus "1" and both links empty, nothing happens.
        if ("0".equals(unlockStatus)) {
            startUnlock();
        } else if (!TextUtils.isEmpty(h5Url)) {
            if (!TextUtils.isEmpty(h5Url)) {
                Navigator.startActivity(
                        WebBaseActivity.class.getCanonicalName(), "url", h5Url, "title", title);
            }
        } else if (!TextUtils.isEmpty(apkPath)) {
            // VIEW with the BROWSABLE category hands the APK URL to a browser or download handler
            // rather than to this app.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(apkPath));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no activity can handle the URL, the failure is only logged and the user sees
                // no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查解锁状态后请求解锁
     *
     * @param claim 广告配置是否为点击
     */
    private void loadChapters(boolean claim) {
        // The status query's result is not inspected: both onError and onSuccess go on to
        // requestUnlock, which also closes this loading dialog.
        showLoadingDialog("请稍等...");
        UserManager.getInstance().getUnlockStatus(bookId, new UnlockCallback() {
            @Override
            public void onError(int code, String msg) {
                requestUnlock();
            }

            @Override
            public void onSuccess(Object object) {
                requestUnlock();
            }
        });
    }

    private void startUnlock() {
        // Logged-out users unlock through UnlockDialog. Its listener calls onUnlocked, which for a
        // logged-out user also opens the download link at once.
        if (!ReadingManager.getInstance().isLoggedIn()) {
            UnlockDialog unlockDialog = new UnlockDialog(getContext());
            unlockDialog.setBookInfo(bookId, title, cover);
            unlockDialog.setListener(new UnlockDialog.OnUnlockListener() {
                @Override
                public void onUnlock() {
                    onUnlocked();
                }
            });
            unlockDialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "请稍等...", Toast.LENGTH_SHORT)
                    .show();
            // A VIP user is sent to the VIP page instead of an ad-based unlock.
            if (VipManager.getInstance().isVip()) {
                VipManager.getInstance().openVipPage();
            } else {
                // 获取广告配置
                RequestManager.getInstance()
                        .request(AdConstants.AD_TYPE, AdConstants.AD_POS_MORE, null)
                        .subscribe(new ValueCallback<PostConfig>() {
                            @Override
                            public void call(final PostConfig config) {
                                // An ad config without an ad code stops the flow with no message.
                                // Otherwise the unlock starts after 1000 ms, and only if the
                                // activity is still open by then.
                                if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isFinishing()) {
                                                        // An is_click of "1" gives true; any other value,
                                                        // null included, gives false.
                                                        loadChapters("1".equals(config.getIs_click()));
                                                    }
                                                }
                                            }, 1000);
                                }
                            }
                        });
            }
        }
    }

    private void onUnlocked() {
        // Both branches record the same "more" event and mark the book unlocked. Only logged-out
        // users go straight on to the link; logged-in users must press the button again, which
        // then shows the confirmation dialog.
        if (ReadingManager.getInstance().isLoggedIn()) {
            MobclickAgent.onEvent(BookApplication.getInstance()
                    .getApplicationContext(), "more");
            unlockStatus = "1";
            refreshStatusText();
        } else {
            MobclickAgent.onEvent(BookApplication.getInstance()
                    .getApplicationContext(), "more");
            unlockStatus = "1";
            refreshStatusText();
            openDownloadLink();
        }
    }

    /**
     * Locked, or unlocked with an h5 page, shows the dwn_int text. Unlocked with an APK path and no
     * h5 page it shows dwn_now in black. With neither link the text is left as it is.
     */
    public void refreshStatusText() {
        if ("0".equals(unlockStatus)) {
            statusView.setText(TEXT_DOWNLOAD_INT);
        } else if (!TextUtils.isEmpty(h5Url)) {
            statusView.setText(TEXT_DOWNLOAD_INT);
        } else if (!TextUtils.isEmpty(apkPath)) {
            statusView.setText(TEXT_DOWNLOAD_NOW);
            // Only this branch sets a text colour, and no branch resets it, so the text stays
            // black once this has run.
            statusView.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_chapter);
        // With no download info, every link field stays null, so after an unlock the button does
        // nothing and the status text shows dwn_int.
        DownloadConfig downloadConfig = SettingsManager.getInstance()
                .getAppConfig().getDown_info();
        if (downloadConfig != null) {
            packageName = downloadConfig.getPackage_name();
            apkPath = downloadConfig.getApk_path();
            h5Url = downloadConfig.getH5_url();
            apkName = downloadConfig.getApk_name();
        }
    }

    @Override
    public void inInitData() {

    }

    @Override
    public void onInitView() {
        // The book id is required for both unlock requests; without it the screen closes before
        // any view is set up.
        bookId = getIntent().getStringExtra("id");
        // 没有传递bookId
        if (TextUtils.isEmpty(bookId)) {
            ToastUtil.show("ID为空");
            finish();
            return;
        }
        cover = getIntent().getStringExtra("cover");
        String description = getIntent().getStringExtra("desp");
        title = getIntent().getStringExtra("title");

        // The cover is kept at a 154:210 ratio. At 3x density, dpToPx(154) gives 462 and 462 * 210
        // / 154 = 630 px. Multiplying before dividing keeps integer precision.
        int coverHeight = ScreenUtil.getInstance().dpToPx(154.0F) * 210 / 154;
        ImageView imageView = findViewById(R.id.book_iv_cover);
        // setOutlineProvider exists only from API 21, so older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil
                    .getInstance().dpToPx(4.0F)));
        }
        imageView.getLayoutParams().height = coverHeight;

        TextView titleView = findViewById(R.id.book_tv_title);
        titleView.setText(title);

        TextView descView = findViewById(R.id.book_tv_desp);
        descView.setText(description);

        ImageLoader.getInstance().displayImage(imageView, cover);

        ToolBar toolBar = findViewById(R.id.title_view);
        toolBar.setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }
        });

        // Logged in and unlocked gives a confirmation dialog first. Every other case goes straight
        // to openDownloadLink, which itself decides between the unlock flow and opening a link.
        findViewById(R.id.book_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReadingManager.getInstance().isLoggedIn()) {
                    if ("1".equals(unlockStatus)) {
                        showDownloadDialog();
                    } else {
                        openDownloadLink();
                    }
                } else {
                    openDownloadLink();
                }
            }
        });

        statusView = findViewById(R.id.tv_status);
        // unlockStatus is still "0" here, so refreshStatusText also resolves to dwn_int.
        statusView.setText(TEXT_DOWNLOAD_INT);
        refreshStatusText();
    }
}
