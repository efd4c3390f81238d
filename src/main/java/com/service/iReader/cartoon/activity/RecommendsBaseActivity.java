/*
 * Shows a paged, pull-to-refresh list of cartoon items for the type passed in the launching
 * intent. The presenter fetches pages and calls back into the view methods here. onRefresh resets
 * to page 1 and requestPage moves on one page, and both skip the request while the presenter
 * reports loading. The callbacks either replace or append the adapter's data, or on failure roll
 * the page counter back so the next attempt asks for the same page again. A LoadingView is the
 * adapter's empty view for the loading, empty and error states, and the shared player is resumed
 * and stopped along with the activity.
 */
package com.service.iReader.cartoon.activity;

import android.Navigator;
import android.PlayerManager;
import android.RecommendsContract;
import android.RecommendsPresenter;
import android.SettingsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.adapter.CartoonMoreAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppLinerLayoutManager;
import com.service.iReader.widgets.LoadingView;
import com.service.iReader.widgets.ToolBar;

import java.util.List;

/**
 * @Description 漫画推荐列表
 */
public class RecommendsBaseActivity extends BaseActivity<RecommendsPresenter> implements RecommendsContract.RecommendsView{

    /**
     * Category sent to the presenter with every page request; it comes from the "type" intent
     * extra and is null if that extra is absent.
     */
    public String type;
    /**
     * Number of the last page requested; showCartoons compares it with 1 to decide whether to
     * replace or append rows.
     */
    public int page = 0;
    /**
     * The page reached before the running refresh; a refresh that fails goes back to it.
     */
    public int pageBeforeRefresh;

    public SwipeRefreshLayout refreshLayout;
    public LoadingView loadingView;
    public CartoonMoreAdapter moreAdapter;
    @Override
    public void inInitData() {
        type = getIntent().getStringExtra("type");
        // The presenter must exist before the onRefresh call below, because onRefresh does nothing
        // while presenter is null.
        presenter = new RecommendsPresenter();
        presenter.attachView(this);
        onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommends);
    }

    @Override
    public void onInitView() {
        String title = getIntent().getStringExtra("title");
        ToolBar mToolBar = findViewById(R.id.title_view);
        if(!TextUtils.isEmpty(title)){
            mToolBar.setTitle(title);
        }
        mToolBar.setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);
                onBackPressed();
            }
        });

        refreshLayout = findViewById(R.id.cat_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner scales in and travels from 0 to 150 pixels from the top.
        refreshLayout.setProgressViewOffset(true, 0, 150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecommendsBaseActivity.this.onRefresh();
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.cat_recycler_view);
        mRecyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        moreAdapter = new CartoonMoreAdapter(null);
        moreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks count only on rows whose view tag holds a CartoonItem; any other row is
                // ignored.
                if(view.getTag() ==null || !(view.getTag() instanceof CartoonItem)){
                    return;
                }
                // A non-empty jump_url takes priority, and only items without one open
                // DetailsBaseActivity with their id and cover.
                CartoonItem item = (CartoonItem)view.getTag();
                //跳转,详情或外链
                if(!TextUtils.isEmpty(item.getJump_url())){
                    Navigator.openUrl(item.getJump_url());
                } else {
                    // The intent is built and started through contextFor and hostContext, which
                    // both return getContext().
                    Intent intent = new Intent(contextFor(RecommendsBaseActivity.this), DetailsBaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("cover",item.getCover());
                    hostContext(RecommendsBaseActivity.this).startActivity(intent);
                }
            }
        });
        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RecommendsBaseActivity.this.onRefresh();
            }
        });
        moreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more goes through requestPage, so it is dropped while a request is still in
                // flight.
                loadMore(RecommendsBaseActivity.this);
            }
        },mRecyclerView);
        // Because loadingView is the empty view, its loading, empty and error states are visible
        // only while the adapter holds no rows.
        moreAdapter.setEmptyView(loadingView);
        mRecyclerView.setAdapter(moreAdapter);
    }

    public static Context contextFor(RecommendsBaseActivity activity) {
        return activity.getContext();
    }

    public static Context hostContext(RecommendsBaseActivity activity) {
        return activity.getContext();
    }

    public static void loadMore(RecommendsBaseActivity activity) {
        activity.requestPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().resume(SettingsManager.getInstance().isAutoPlay());
        // Clears a refresh spinner that is still showing when no request is running.
        if(null != presenter && !presenter.isLoading() && refreshLayout!=null && refreshLayout.isShown()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance().stop();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if(presenter !=null && !presenter.isLoading()){
            // Remembers the page reached so that showError can restore it: from page 3, a refresh
            // sets page 1, and if it fails the page goes back to 3.
            pageBeforeRefresh = page;
            page = 1;
            presenter.loadData("1",type,"1",page,12,true);
        }
    }

    private void requestPage(){
        if(presenter !=null && !presenter.isLoading()){
            // The counter advances before the request, so a failure has to undo it; showError does
            // this, and a failed page 4 returns the counter to 3.
            page++;
            presenter.loadData("1",type,"1",page,12,true);
        }
    }

    @Override
    public void showLoading() {
        // The full-screen spinner shows only for an empty list.
        if(null != loadingView && null != moreAdapter && moreAdapter.getData().size() == 0){
            loadingView.showLoading();
        }
    }

    @Override
    public void showError(int code, String message) {
        if(null != loadingView){
            // Code -2 is treated as no more data: the empty message shows, load-more is ended, and
            // the page counter stays as it is.
            if(code == -2){
                loadingView.showEmpty(message);
                if(moreAdapter !=null){moreAdapter.loadMoreEnd();}
            } else {
                // Any other code undoes the failed page step: a failed refresh (page 1) restores
                // pageBeforeRefresh, and a failed load-more of page 5 goes back to 4.
                page = page == 1 ? pageBeforeRefresh : page - 1;
                loadingView.showError(message);
                if(moreAdapter !=null){moreAdapter.loadMoreFail();}
            }
        }
        // The refresh spinner is stopped for every error code.
        if(refreshLayout!=null){refreshLayout.setRefreshing(false);}
    }

    @Override
    public void showCartoons(List<CartoonItem> data) {
        if(loadingView!=null){loadingView.hide();}
        if(refreshLayout!=null){refreshLayout.setRefreshing(false);}
        if(moreAdapter!=null){
            // Page 1 comes only from onRefresh, so it replaces the list; any later page is
            // appended.
            if(1 == page){
                moreAdapter.setNewData(data);
            } else {
                moreAdapter.addData(data);
            }
            // Re-arms load-more so the next scroll to the end can request another page.
            moreAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showIndex(CartoonData data) {

    }

    @Override
    public void showCount(String count) {

    }
}
