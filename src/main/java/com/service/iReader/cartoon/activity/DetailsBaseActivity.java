package com.service.iReader.cartoon.activity;

import android.BookContract;
import android.ChapterListDialog;
import android.ImageLoader;
import android.PreviewPresenter;
import android.ToastUtil;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.adapter.CartoonChaptersAdapter;
import com.service.iReader.cartoon.adapter.CartoonChatsAdapter;
import com.service.iReader.cartoon.bean.CartoonDetails;
import com.service.iReader.cartoon.bean.Chapter;
import com.service.iReader.cartoon.bean.ChapterInfo;
import com.service.iReader.model.AppLinerLayoutManager;
import com.service.iReader.widgets.ToolBar;

/**
 * A book (extras "id" and "cover"): cover, title, intro, chapters and comments. A chapter opens
 * the reader; the chapter sheet's "more" opens the more-chapters page.
 */
public class DetailsBaseActivity extends BaseActivity<PreviewPresenter> implements BookContract.DetailsView {
    public String bookId;
    public String cover;
    public CartoonDetails details;
    public CartoonChaptersAdapter chaptersAdapter;
    public CartoonChatsAdapter chatsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_details);
    }

    @Override
    public void onInitView() {
        cover = getIntent().getStringExtra("cover");
        ImageLoader.getInstance().displayImage(findViewById(R.id.details_cover), cover);
        ((ToolBar) findViewById(R.id.title_view)).setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });

        chaptersAdapter = new CartoonChaptersAdapter(null);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() instanceof Chapter) {
                    openChapter((Chapter) view.getTag());
                }
            }
        });
        setList(R.id.details_chapters, chaptersAdapter);
        chatsAdapter = new CartoonChatsAdapter(null);
        setList(R.id.details_chats, chatsAdapter);

        findViewById(R.id.details_all_chapters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapterList();
            }
        });
    }

    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void inInitData() {
        presenter = new PreviewPresenter();
        presenter.attachView(this);
        presenter.loadDetails(bookId);
    }

    @Override
    public void showDetails(CartoonDetails details) {
        closeLoadingDialog();
        this.details = details;
        if (TextUtils.isEmpty(cover)) {
            cover = details.getCover();
            ImageLoader.getInstance().displayImage(findViewById(R.id.details_cover), cover);
        }
        ((ToolBar) findViewById(R.id.title_view)).setTitle(details.getTitle());
        ((TextView) findViewById(R.id.details_title)).setText(details.getTitle());
        ((TextView) findViewById(R.id.details_intro)).setText(details.getIntro());
        chaptersAdapter.setNewData(details.getChapters());
        chatsAdapter.setNewData(details.getComment());
    }

    public void showChapterList() {
        if (details == null) {
            return;
        }
        ChapterListDialog dialog = new ChapterListDialog(this);
        dialog.setChapters(details.getChapters(), null);
        dialog.setCover(cover);
        dialog.setListener(new ChapterListDialog.ChapterDialogListener() {
            @Override
            public void onChapterClick(Chapter chapter, int index) {
                openChapter(chapter);
            }

            @Override
            public void onMoreClick() {
                Intent intent = new Intent(DetailsBaseActivity.this, MoreChapterBaseActivity.class);
                intent.putExtra("id", bookId);
                intent.putExtra("cover", cover);
                intent.putExtra("title", details.getTitle());
                intent.putExtra("desp", details.getIntro());
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void openChapter(Chapter chapter) {
        if (!presenter.isLoading()) {
            presenter.loadPage(bookId, chapter.getId());
        }
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void showError(int code, String message) {
        closeLoadingDialog();
        ToastUtil.show(message);
    }

    /**
     * Opens the reader the way PreviewBaseActivity.showBookChapters does, with the book's cover,
     * title and intro for its more-chapters page.
     */
    @Override
    public void showBookChapters(ChapterInfo chapterInfo) {
        closeLoadingDialog();
        Intent intent = new Intent(this, PreviewBaseActivity.class);
        intent.putExtra("chapters", new Gson().toJson(chapterInfo));
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", chapterInfo.getNext_chapter_title());
        intent.putExtra("next_id", chapterInfo.getNext_chapter_id());
        intent.putExtra("cover", cover);
        intent.putExtra("title", details.getTitle());
        intent.putExtra("desc", details.getIntro());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String message, String bookId, String chapterId) {
        showError(code, message);
    }
}
