/*
 * Shows the user's followed cartoons in a three-column grid with pull-to-refresh, and a
 * recommendations view that loads after each result. FollowPresenter is created in onViewCreated
 * and sends data back through showFollowList, showError and showLoading. Reloads start from
 * pull-to-refresh, the loading view's retry, load more, lazy loading of an empty list, and
 * UserInfo events from EventBus. Each path goes through reloadData, which skips the request while
 * one is already running.
 */
package com.service.iReader.cartoon.fragment;

import android.FollowContract;
import android.FollowPresenter;
import android.Navigator;
import android.ScreenUtil;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.base.BaseFragment;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.adapter.CartoonFollowAdapter;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.cartoon.view.RecommendsView;
import com.service.iReader.model.AppGridLayoutManager;
import com.service.iReader.user.entity.UserInfo;
import com.service.iReader.widgets.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 漫画 追漫
 */

public class CartoonFollowFragment extends BaseFragment<FollowPresenter> implements FollowContract.View {


    public LoadingView loadingView;
    public CartoonFollowAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Looked up on first use in loadRecommends.
     */
    public RecommendsView recommendsView;

    public CartoonFollowFragment() {}

    /**
     * Sets the base fragment's type and title. When the system recreates a fragment it uses the
     * no-argument constructor, so these values are set only when this constructor is called
     * directly.
     */
    @SuppressLint("ValidFragment")
    public CartoonFollowFragment(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * 加载推荐
     */
    private void loadRecommends() {
        if (recommendsView == null) {
            recommendsView = findView(R.id.recommend);
        }
        // Loads category "1" only while the view has no cartoons yet, so repeated results do not
        // reload it.
        if (!recommendsView.hasCartoons()) {
            recommendsView.loadCategory("1");
        }
    }

    /**
     * 显示追漫
     * @param books
     */
    @Override
    public void showFollowList(List<CartoonItem> books) {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setNewData(books);
        }
        // Recommendations are requested after a success and after an error alike.
        loadRecommends();
    }

    @Override
    public void initTitleBar() {
        View statusBar = findView(R.id.view_status);
        statusBar.getLayoutParams().height =  ScreenUtil.getInstance().getStatusBarHeight(getContext());
        swipeRefresh = findView(R.id.swiper_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setProgressViewOffset(true, 0, 150);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        // All the list views are set up here, because initViews is empty.
        RecyclerView mRecyclerView = findView(R.id.recycler_view);
        AppGridLayoutManager layoutManager = new AppGridLayoutManager(getContext(), 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CartoonFollowAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        Navigator.openUrl(item.getJump_url());
                        return;
                    }
                    Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("cover", item.getCover());
                    getContext().startActivity(intent);
                }
            }
        });
        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        // The empty or loading view is given a fixed height of 195 dp.
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getInstance().dpToPx(195)));
        // The adapter shows this view whenever it has no data.
        adapter.setEmptyView(loadingView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_collect;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a request is in flight, the refresh spinner is left running.
        if (presenter == null || presenter.isLoading()) {
            return;
        }
        if (swipeRefresh != null && swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        presenter = new FollowPresenter();
        presenter.attachView(this);
        // A type of 0 loads at once; other types wait for onLazyLoad.
        if (type == 0) {
            reloadData();
        }
    }

    /**
     * The list is the user's, so a new or refreshed user reloads it.
     */
    @Subscribe
    public void onUserInfo(UserInfo userInfo) {
        reloadData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        super.reloadData();
        // A request already in flight makes this a no-op, so there is no duplicate call.
        if (presenter == null || presenter.isLoading()) {
            return;
        }
        presenter.reloadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load more reloads the whole list rather than fetching a next page.
        reloadData();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (presenter == null || presenter.isLoading()) {
            return;
        }
        if (swipeRefresh != null && swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
        // Fetches only when the list is empty, so returning to the tab keeps the current items.
        if (adapter != null && adapter.getData().size() == 0) {
            reloadData();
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
            // Code -2 means an empty result. The list is cleared so the adapter shows the empty
            // view, while other errors keep the current items.
            if (errorCode == -2) {
                loadingView.showEmpty(errorMsg);
                if (adapter != null) {
                    adapter.setNewData(null);
                }
            } else {
                loadingView.showError(errorMsg);
            }
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        loadRecommends();
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        if (loadingView != null && adapter != null) {
            // The loading view appears only for an empty list, so a refresh keeps the items
            // visible.
            if (adapter.getData().size() == 0) {
                loadingView.showLoading();
            }
        }
    }
}
