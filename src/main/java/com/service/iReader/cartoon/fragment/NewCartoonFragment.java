/*
 * Shows the latest cartoons in a vertical list with pull-to-refresh, filled from
 * CartoonPresenter's index result. reloadData calls loadIndex, and showIndex puts the index's book
 * list into CartoonAdapter. showCartoons and showCount are left empty, so only index data reaches
 * this view. The adapter's onDetached is called when the fragment becomes invisible or pauses, and
 * onRelease is called on resume and on each lazy load.
 */
package com.service.iReader.cartoon.fragment;

import android.CartoonContract;
import android.CartoonPresenter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.service.iReader.R;
import com.service.iReader.base.BaseFragment;
import com.service.iReader.cartoon.adapter.CartoonAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppLinerLayoutManager;
import com.service.iReader.widgets.LoadingView;

import java.util.List;

/**
 * 漫画 最新
 */

public class NewCartoonFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {

    public LoadingView loadingView;
    public CartoonAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;

    public NewCartoonFragment() {}

    @SuppressLint("ValidFragment")
    public NewCartoonFragment(int type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cartoon;
    }

    /**
     * Any Throwable from the refresh is caught and printed instead of being thrown.
     */
    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitleBar() {
        // All the views are set up here, because initViews is empty.
        swipeRefresh = findView(R.id.swiper_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setProgressViewOffset(true, 0, 150);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        AppLinerLayoutManager layoutManager = new AppLinerLayoutManager(getContext(),
                AppLinerLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CartoonAdapter(null);
        // The adapter shows the loading view while it has no data.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (adapter != null) {
            adapter.onDetached();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onDetached();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a request is in flight, the refresh spinner is left running.
        if (presenter != null && !presenter.isLoading()) {
            if (swipeRefresh != null && swipeRefresh.isShown()) {
                swipeRefresh.setRefreshing(false);
            }
        }
        if (adapter != null) {
            adapter.onRelease();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CartoonPresenter();
        presenter.attachView(this);
        // A type of 0 loads at once; other types wait for onLazyLoad.
        if (type == 0) {
            reloadData();
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        super.reloadData();
        // A request already in flight makes this a no-op.
        if (presenter == null || presenter.isLoading()) {
            return;
        }
        presenter.loadIndex();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (presenter != null && !presenter.isLoading()) {
            if (swipeRefresh != null && swipeRefresh.isShown()) {
                swipeRefresh.setRefreshing(false);
            }
            // Fetches only when the list is empty, so a revisit keeps the current items.
            if (adapter != null && adapter.getData().size() == 0) {
                reloadData();
            }
        }
        // Called on every lazy load, whatever the presenter's state.
        if (adapter != null) {
            adapter.onRelease();
        }
    }

    /**
     * 表示数据错误
     * @param errorCode  错误码
     * @param errorMsg  错误提示
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        if (loadingView != null) {
            // Code -2 shows the empty state and other codes show the error. Either way, the list
            // is not cleared here.
            if (errorCode == -2) {
                loadingView.showEmpty(errorMsg);
            } else {
                loadingView.showError(errorMsg);
            }
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showIndex(CartoonData data) {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (adapter != null) {
            // Replaces the whole list with the index's book list.
            adapter.setNewData(data.getBook_list());
        }
    }

    @Override
    public void showCartoons(List<CartoonItem> books) {

    }

    @Override
    public void showCount(String count) {

    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        if (loadingView != null && adapter != null) {
            if (adapter.getData().size() == 0) {
                loadingView.showLoading();
            }
        }
    }
}
