/*
 * Screen with a pull-to-refresh, endlessly loading list of charge cartoons fetched page by page
 * through the presenter. inInitData creates the presenter and runs the first refresh; swiping, the
 * loading view's retry and scrolling to the end then drive onRefresh or loadNextPage, both of
 * which skip the request while one is running. Results come back through showCartoons, which
 * replaces the list on page 1 and appends otherwise, and through showError, which winds page back.
 * The player is stopped on pause and resumed on resume.
 */
package com.service.iReader.cartoon.activity;

import android.content.Intent;
import android.CartoonContract;
import android.Navigator;
import android.PlayerManager;
import android.SettingsManager;
import android.os.Bundle;
import android.CartoonPresenter;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.adapter.CartoonTitlesAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppLinerLayoutManager;
import com.service.iReader.widgets.LoadingView;
import com.service.iReader.widgets.ToolBar;

import java.util.List;

public class ChargeListBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {

    /**
     * Its spinner is turned off by every result or error, and on resume when nothing is loading.
     */
    public SwipeRefreshLayout refreshLayout;
    public CartoonTitlesAdapter adapter;
    /**
     * 0 until the first refresh sets it to 1; loadNextPage raises it before each request.
     */
    public int page = 0;
    /**
     * The page reached before the running refresh; a refresh that fails goes back to it.
     */
    public int pageBeforeRefresh;
    public LoadingView loadingView;

    /**
     * Called by the adapter's load-more listener and dropped while a request runs; e.g. with page
     * 2 shown the next call requests page 3.
     */
    private void loadNextPage() {
        if (presenter == null || presenter.isLoading()) {
            return;
        }

        page++;

        presenter.loadChargeCartoons(page);
    }

    @Override
    public void inInitData() {
        // The presenter is created here, not in onInitView, so a refresh triggered before this
        // point returns without requesting.
        presenter = new CartoonPresenter();
        presenter.attachView(this);
        onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_list);
    }

    @Override
    public void onInitView() {
        String title = getIntent().getStringExtra("title");

        ToolBar toolBar = findViewById(R.id.title_view);

        // An empty or missing title keeps the toolbar's default text instead of finishing the
        // screen.
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }

        toolBar.setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);

                onBackPressed();
            }

        });

        refreshLayout = findViewById(R.id.cat_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner scales in and travels from offset 0 to 150 pixels.
        refreshLayout.setProgressViewOffset(true, 0, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChargeListBaseActivity.this.onRefresh();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.cat_recycler_view);
        final LinearLayoutManager layoutManager = new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CartoonTitlesAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item comes from the view's tag, and a non-empty jump URL wins over
                // opening the details screen.
                Object object = view.getTag();

                if (object != null && object instanceof CartoonItem) {

                    CartoonItem item = (CartoonItem) object;
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        Navigator.openUrl(item.getJump_url());
                        return;
                    }

                    Intent toDetails = new Intent(getContext(), DetailsBaseActivity.class);

                    toDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    toDetails.putExtra("id", item.getId());

                    toDetails.putExtra("cover", item.getCover());

                    getContext().startActivity(toDetails);
                }
            }
        });

        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChargeListBaseActivity.this.onRefresh();
            }
        });

        // Binding to the recycler view lets the adapter ask for the next page when the end of the
        // list is reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
        // The loading view fills the empty list, and its retry runs the same onRefresh as a swipe.
        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the PlayerManager resume call in onResume.
        PlayerManager.getInstance().stop();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        if (presenter == null || presenter.isLoading()) {
            return;
        }

        // Remembers the page before restarting at 1, e.g. page 3 becomes 1 with pageBeforeRefresh
        // 3, so a failed refresh can restore 3.
        pageBeforeRefresh = page;
        page = 1;

        presenter.loadChargeCartoons(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().resume(SettingsManager.getInstance().isAutoPlay());
        // When presenter.isLoading() is false, a refresh spinner left on screen is turned off.
        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void showCount(String count) {

    }

    @Override
    public void showIndex(CartoonData cartoonData) {

    }

    @Override
    public void showCartoons(List<CartoonItem> items) {
        // Hides the loading view and the spinner before touching data, so any result ends the
        // loading state.
        if (loadingView != null) {
            loadingView.hide();
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            // Page 1 means a refresh, which replaces the list; any other page is appended.
            if (1 == page) {
                adapter.setNewData(items);
            } else {
                adapter.addData(items);
            }

            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        if (loadingView != null) {
            if (errorCode == -2) {
                // -2 shows the empty state and stops load-more without changing page.
                loadingView.showEmpty(errorMsg);
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
            } else {
                // Steps page back so the next request repeats the failed page. A refresh that
                // fails goes back to the page reached before it.
                page = page == 1 ? pageBeforeRefresh : page - 1;
                loadingView.showError(errorMsg);
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
        }
        // Reached on every error path, so the spinner does not stay on after a failure.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // Shown only for an empty list, so appending pages keeps the loaded rows visible.
        if (loadingView != null && adapter != null && adapter.getData().size() == 0) {
            loadingView.showLoading();
        }
    }

}
