/*
 * Comic chapter reader: each intent carries one chapter as ChapterInfo JSON, which handleIntent
 * parses into a vertical image list ending in a ChapterFooterView. The footer calls nextChapter or
 * lastChapter. When a next chapter exists, PreviewPresenter loads it, free chapters directly and
 * others possibly after a confirmation dialog. The presenter answers through showBookChapters,
 * which serialises the result back to JSON and starts this activity again, or through
 * showErrorView. Error codes lead to the VIP page, a delayed ad-based unlock that retries the
 * load, or a toast. When no next chapter title exists, the reader hands the book's details to
 * MoreChapterBaseActivity instead.
 */
package com.service.iReader.cartoon.activity;

import android.AdConstants;
import android.BookContract;
import android.ChapterListener;
import android.EventTracker;
import android.Navigator;
import android.PlayerManager;
import android.PreviewPresenter;
import android.ReaderManager;
import android.ReadingManager;
import android.RequestManager;
import android.SettingsManager;
import android.ToastUtil;
import android.UnlockCallback;
import android.UserManager;
import android.ValueCallback;
import android.VipDialog;
import android.VipManager;
import android.YouxunDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.adapter.CartoonImageAdapter;
import com.service.iReader.cartoon.bean.Chapter;
import com.service.iReader.cartoon.bean.ChapterImage;
import com.service.iReader.cartoon.bean.ChapterInfo;
import com.service.iReader.cartoon.view.ChapterFooterView;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.model.AppLinerLayoutManager;

import java.util.List;

/**
 * 阅读Activity
 */

public class PreviewBaseActivity extends BaseActivity<PreviewPresenter>
        implements ChapterListener, BookContract.View {

    /**
     * Replaced only by a non-empty "id" extra, so a later intent without one keeps the book id
     * from an earlier one.
     */
    public String bookId;
    /**
     * Both next-chapter fields are overwritten by every intent, even with null. A null nextTitle
     * makes nextChapter leave for the "more chapters" page.
     */
    public String nextId;
    public String nextTitle;
    /**
     * These three views are created once, on the first successful handleIntent, and reused for
     * every later chapter shown in this instance.
     */
    public AppLinerLayoutManager layoutManager;
    public ChapterFooterView footerView;
    public CartoonImageAdapter imageAdapter;

    // 书名
    public String bookTitle;
    // 描述
    public String description;
    // 封面URL
    public String coverUrl;
    // 没有下一章标题时的默认标题
    public static String UN_ALL_CHAPTER = SettingsManager.getInstance()
            .getTextConfig().getUnlocker_all();

    @Override
    public void inInitData() {
    }

    @Override
    public void onInitView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before the first intent is handled, so loads started from the
        // footer can report back through this view.
        presenter = new PreviewPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_preview);
        // 处理图片
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void nextChapter() {
        // 没有下一章标题时进入更多章节页
        if (TextUtils.isEmpty(nextTitle)) {
            Intent intent = new Intent(getContext(), MoreChapterBaseActivity.class);
            // NEW_TASK is added even though the intent starts from this activity's own context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", bookId);
            intent.putExtra("cover", coverUrl);
            intent.putExtra("title", bookTitle);
            intent.putExtra("desp", description);
            startActivity(intent);
        } else {
            loadNextChapter();
        }
    }

    @Override
    public void lastChapter() {
        onBackPressed();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(SettingsManager.getInstance().getTextConfig().getRequst_load());
    }

    @Override
    public void showError(int code, String msg) {
        closeLoadingDialog();
        ToastUtil.show(msg);
    }

    /**
     * Looks up the next chapter in ReadingManager. Each path calls loadPage only when no load is
     * already running, so repeated footer taps do not start duplicate requests.
     */
    private void loadNextChapter() {
        final Chapter chapter = ReadingManager.getInstance().getChapter(
                nextId);
        // A chapter missing from ReadingManager is handled like a paid one.
        if (chapter != null && "1".equals(chapter.getFree())) {
            if (presenter != null && !presenter.isLoading()) {
                presenter.loadPage(bookId, nextId);
            }
        } else {
            boolean hasReward = UserManager.getInstance().hasRewardAccess();
            // The confirmation dialog appears only when is_youxun is "2" and the user has reward
            // access. In every other case the paid chapter is requested directly, and the server's
            // answer comes back through showErrorView.
            if ("2".equals(SettingsManager.getInstance().getAppConfig().getIs_youxun())
                    && hasReward) {
                YouxunDialog youxunDialog = new YouxunDialog(getContext());
                youxunDialog.setListener(new YouxunDialog.OnYouxunListener() {
                    @Override
                    public void onConfirm() {
                        if (presenter != null && !presenter.isLoading()) {
                            presenter.loadPage(bookId, nextId);
                        }
                    }
                });
                youxunDialog.show();
            } else {
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadPage(bookId, nextId);
                }
            }
        }
    }

    @Override
    public void showBookChapters(ChapterInfo chapterInfo) {
        closeLoadingDialog();
        // The chapter makes a round trip: it is serialised here and parsed again by handleIntent
        // in the started or reused activity.
        String data = new Gson().toJson(chapterInfo);
        Intent intent = new Intent(this, PreviewBaseActivity.class);
        intent.putExtra("chapters", data);
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", chapterInfo.getNext_chapter_title());
        intent.putExtra("next_id", chapterInfo.getNext_chapter_id());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String msg,
                              final String errorBookId, final String errorNextId) {
        closeLoadingDialog();
        if (!isFinishing()) {
            // 4000 leads to an unlock: VIP users get the VIP page, others an ad config whose ad
            // code enables a delayed unlock-and-reload. Without an ad code nothing further
            // happens.
            if (4000 == code) {
                if (VipManager.getInstance().isVip()) {
                    VipManager.getInstance().openVipPage();
                } else {
                    RequestManager
                            .getInstance().request(AdConstants.AD_TYPE, AdConstants.AD_POS_ERROR,
                            null).subscribe(new ValueCallback<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                scheduleLoadPage(errorBookId, errorNextId, "1".equals(config.getIs_click()));
                            }
                        }
                    });
                }
            } else if (code == 0) {
                showDialog(false);
            } else if (4100 == code) { // vip无效
                VipDialog vipDialog = new VipDialog(getContext());
                vipDialog.setMessage(SettingsManager.getInstance()
                        .getTextConfig().getVip_invalid());
                vipDialog
                        .setOnConfirmListener(new VipDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showRewardAd();
                            }
                        });
                vipDialog.show();
            } else {
                ToastUtil.show(msg);
            }
        }
    }

    // 获取广告配置后解锁
    private void showRewardAd() {
        // The unlock is submitted with null book and chapter ids, and its result is only shown as
        // a toast; no chapter is reloaded.
        if (VipManager.getInstance().isVip()) {
            VipManager.getInstance().openVipPage();
        } else {
            RequestManager.getInstance()
                    .request(AdConstants.AD_TYPE, AdConstants.AD_POS_PREVIEW, null)
                    .subscribe(new ValueCallback<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                // 广告加载成功
                                UserManager.getInstance().submitUnlock(null, null, AdConstants.AD_POS_PREVIEW,
                                        config.getIs_click(), new UnlockCallback() {
                                            @Override
                                            public void onError(int code, String msg) {
                                                Toast.makeText(getContext(),
                                                        "code:" + code + ",msg:" + msg,
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                Toast.makeText(getContext(),
                                                        "成功", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes according to the auto-play setting each time the reader comes to the
        // foreground, and onPause pauses it.
        PlayerManager.getInstance().resume(
                SettingsManager.getInstance().isAutoPlay());
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance().pause();
    }

    /**
     * Parses the chapter JSON into the image list and builds the list views on first use. Whatever
     * happens, it sets the footer title and closes the screen when no images came through.
     */
    private void handleIntent(Intent intent) {
        String data = intent.getStringExtra("chapters");
        // An intent without chapter data closes the reader before any field is changed.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        nextId = intent.getStringExtra("next_id");
        nextTitle = intent.getStringExtra("next_title");

        // Book details are kept from earlier intents when absent. For example, showBookChapters
        // sends no cover or title, so a reused instance keeps the values it already has.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            bookId = intent.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            coverUrl = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            bookTitle = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            description = intent.getStringExtra("desc");
        }

        List<ChapterImage> list = null;
        try {
            Gson gson = new Gson();
            ChapterInfo info = gson.fromJson(data,
                    new TypeToken<ChapterInfo>() {
                    }.getType());
            if (info != null) {
                list = info.getList();
            }
            // The recycler, layout manager, adapter and footer are wired only once. Later intents
            // just replace the adapter's data.
            if (imageAdapter == null) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                layoutManager = new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                imageAdapter = new CartoonImageAdapter(null);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A row's jump URL is read from the clicked view's tag, and only a
                        // ChapterImage tag with a non-empty URL opens a link.
                        if (view.getTag() != null && view.getTag() instanceof ChapterImage) {
                            ChapterImage chapterImage = (ChapterImage) view.getTag();
                            if (!TextUtils.isEmpty(chapterImage.getJump_url())) {
                                Navigator.openUrl(chapterImage.getJump_url());
                            }
                        }
                    }
                });

                footerView = new ChapterFooterView(this);
                footerView.setChapterListener(this);
                imageAdapter.addFooterView(footerView);
                recyclerView.setAdapter(imageAdapter);
            }

            // The new chapter replaces the old one rather than being appended.
            imageAdapter.setNewData(list);

            if (layoutManager != null) {
                // Moves a reused list back to the top, so the next chapter starts at its first
                // image.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            EventTracker.getInstance().track("e");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception. The footer is updated only if it was created, on this
            // or an earlier intent.
            if (footerView != null) {
                footerView.setTitle(getNextTitleOrDefault());
            }
            // 再判断数据返回是否为空
            if (list == null || list.size() <= 0) {
                finish();
            } else {
                ReaderManager.getInstance().openReader();
            }
        }
    }

    /**
     * A null or empty nextTitle gives UN_ALL_CHAPTER; for example, "Chapter 5" is returned as is.
     */
    private String getNextTitleOrDefault() {
        return TextUtils.isEmpty(nextTitle) ? UN_ALL_CHAPTER : nextTitle;
    }

    // 延时解锁章节,成功后加载该章节
    private void scheduleLoadPage(final String bookId, final String nextId,
                                  final boolean isClickable) {
        ToastUtil.show("请稍等...");
        // The 1200 ms delay runs on the base activity's handler. Only after it does the loading
        // dialog appear and the unlock request go out.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("查询中,请稍后...");
                UserManager.getInstance().submitUnlock(bookId, nextId, AdConstants.AD_POS_ERROR,
                        isClickable ? "1" : "0", new UnlockCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                closeLoadingDialog();
                                // Another 4100 ends in the same VIP-invalid dialog as in
                                // showErrorView. Any other error is shown as a toast, with no
                                // retry.
                                if (4100 == code) { // vip账号无效
                                    VipDialog vipDialog = new VipDialog(getContext());
                                    vipDialog.setMessage(SettingsManager.getInstance()
                                            .getTextConfig().getVip_invalid());
                                    vipDialog.setOnConfirmListener(new VipDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            showRewardAd();
                                        }
                                    });
                                    vipDialog.show();
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }

                            @Override
                            public void onSuccess(Object object) {
                                closeLoadingDialog();
                                // After a successful unlock the same chapter is requested again,
                                // and its result arrives through showBookChapters. Nothing is
                                // loaded if the activity is already finishing.
                                if (!isFinishing() && presenter != null) {
                                    presenter.loadPage(bookId, nextId);
                                }
                            }
                        });
            }
        }, 1200);
    }
}
