/*
 * Shows a three-column grid of recommended cartoons and acts as the view side of a presenter
 * contract. The constructor inflates the layout, sets the configured title, and builds an adapter
 * that starts with no data, so its empty view (a LoadingView in loading state) is what shows
 * first. loadCategory creates the CartoonPresenter lazily, attaches this view and asks for
 * recommendations. The presenter then answers through showLoading, showCartoons or showError,
 * which swap the LoadingView between loading, hidden, empty and error. A refresh from the
 * LoadingView repeats the request for the last categoryId.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.CartoonContract;
import android.Navigator;
import android.SettingsManager;
import android.ScreenUtil;
import android.CartoonPresenter;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.adapter.CartoonClassAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppGridLayoutManager;
import com.service.iReader.widgets.LoadingView;

import java.util.List;

/**
 * 推荐书籍
 */

public class RecommendsView extends LinearLayout implements CartoonContract.View {
    public CartoonPresenter presenter;

    /**
     * The category of the last request, so a refresh repeats it; it starts as "1" and loadCategory
     * overwrites it.
     */
    public String categoryId = "1";

    public CartoonClassAdapter adapter;

    public final LoadingView loadingView;

    /**
     * True only once the adapter holds at least one item; showError with state -2 clears the data,
     * so this turns false again.
     */
    public boolean hasCartoons() {
        return null != adapter && adapter.getData().size() > 0;
    }

    public RecommendsView(Context context) {
        this(context, null);
    }

    public RecommendsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_recommends, this);

        TextView tvTitle = findViewById(R.id.view_recommend_title);
        tvTitle.setText(SettingsManager.getInstance().getTextConfig().getRecommend_title());

        RecyclerView recyclerView = findViewById(R.id.view_like_recycler);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, AppGridLayoutManager.VERTICAL, false));

        // Null data leaves the grid empty, so the empty view set below is what shows until
        // showCartoons delivers items.
        adapter = new CartoonClassAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The item comes from the clicked view's tag, not from the adapter position, so a
                // click on a view without a CartoonItem tag does nothing. A non-empty jump URL
                // wins over opening the details screen.
                if (null != view.getTag() && view.getTag() instanceof CartoonItem) {
                    CartoonItem mangaItem = (CartoonItem) view.getTag();
                    if (!TextUtils.isEmpty(mangaItem.getJump_url())) {
                        Navigator.openUrl(mangaItem.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's
                        // context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", mangaItem.getId());
                        intent.putExtra("cover", mangaItem.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        loadingView = new LoadingView(getContext());
        loadingView.show();
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategory(categoryId);
            }
        });

        // The loading view fills the width and is 195 dp tall, so the empty, error and loading
        // states keep a fixed height inside the list.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getInstance().dpToPx(195f));
        loadingView.setLayoutParams(layoutParams);
        // The adapter shows this view whenever its data is empty, so it covers the first load and
        // any later cleared list.
        adapter.setEmptyView(loadingView);
        loadingView.showLoading(SettingsManager.getInstance().getTextConfig().getRequst_recommend());

        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载分类书籍
     *
     * @param category
     */
    public void loadCategory(String category) {
        categoryId = category;
        // The presenter is created and attached on the first call only; later calls, including
        // refreshes, reuse it.
        if (null == presenter) {
            presenter = new CartoonPresenter();
            presenter.attachView(this);
        }

        presenter.loadRecommends(category);
    }

    /**
     * This view ignores the count and index callbacks of the contract.
     */
    @Override
    public void showCount(String info) {
    }

    @Override
    public void showIndex(CartoonData data) {
    }

    @Override
    public void showCartoons(List<CartoonItem> info) {
        // The loading view is hidden first, then the list is replaced. An empty list brings the
        // empty view back in its hidden state.
        if (null != loadingView) {
            loadingView.hide();
        }
        if (null != adapter) {
            adapter.setNewData(info);
        }
    }

    @Override
    public void showError(int state, String msg) {
        if (null != loadingView) {
            // State -2 is treated as an empty result: the message shows as an empty state and the
            // list is cleared. Any other state shows the message as an error and keeps the current
            // items.
            if (state == -2) {
                loadingView.showEmpty(msg);
                if (null != adapter) {
                    adapter.setNewData(null);
                }
            } else {
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        // The loading state shows only while nothing is loaded, so a reload over existing items
        // keeps the grid visible.
        if (null != loadingView && null != adapter && adapter.getData().size() == 0) {
            loadingView.showLoading(SettingsManager.getInstance().getTextConfig().getRequst_recommend());
        }
    }
}
