/*
 * Builds the index page header: a status-bar spacer, a horizontally scrolling cover-flow of
 * cartoon items, a five-column grid of category tabs, a tips line and a loading/error view. The
 * constructor wires every view and listener. It then creates a presenter, attaches itself and
 * requests the header, so loading starts as soon as the view is built. The presenter answers
 * through showLoading, showHeader or showError. showHeader hides the loading view, fills the tips,
 * covers and tabs, and then scrolls the cover-flow to its middle. The loading view's refresh
 * action asks the presenter to load again.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.content.Intent;
import com.service.iReader.cartoon.adapter.CartoonCoverAdapter;
import android.Navigator;
import android.IndexHeaderContract;
import android.SettingsManager;
import android.ScreenUtil;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.IndexHeaderPresenter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.cartoon.activity.CategoryBaseActivity;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.adapter.CartoonTabsAdapter;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.cartoon.bean.ClassTab;
import com.service.iReader.cartoon.bean.IndexHeader;
import com.service.iReader.model.AppGridLayoutManager;
import com.service.iReader.widgets.LoadingView;

import java.util.List;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

public class CartoonHeader extends LinearLayout implements IndexHeaderContract.View {
    public IndexHeaderPresenter presenter;
    public CartoonCoverAdapter headerAdapter;
    public CartoonTabsAdapter tabsAdapter;
    public RecyclerCoverFlow coverFlow;
    public LoadingView loadingView;

    public CartoonHeader(Context context) {
        this(context, null);
    }

    public CartoonHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cartoon_header, this);
        View viewStatus = findViewById(R.id.view_status);
        // The spacer is sized to the status bar height so the content starts below the status bar.
        viewStatus.getLayoutParams().height = ScreenUtil.getInstance().getStatusBarHeight(getContext());

        // 可以左右滚动的控件 支持自动居中
        coverFlow = findViewById(R.id.view_recycler_view);
        coverFlow.setLayoutManager(new CoverFlowLayoutManger(false, true,
                true, 0.5f));
        headerAdapter = new CartoonCoverAdapter(getContext());
        headerAdapter.setOnItemClickListener(new CartoonCoverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The item is read from the clicked view's tag, and clicks on views without a
                // CartoonItem tag are ignored.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // A jump URL takes precedence; otherwise an item with an id opens the details
                    // screen with its id and cover as extras, and FLAG_ACTIVITY_NEW_TASK lets the
                    // launch start from a non-activity context.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        Navigator.openUrl(item.getJump_url());
                        return;
                    }
                    if (!TextUtils.isEmpty(item.getId())) {
                        final Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        coverFlow.setAdapter(headerAdapter);
        coverFlow.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                if (null != headerAdapter
                        && null != headerAdapter.getData()) {
                    final int positionRel = position % headerAdapter.getData().size();
                }
            }
        });

        RecyclerView tabsView = findViewById(R.id.view_tab_recycler);
        // Five columns per row, laid out vertically and not reversed.
        tabsView.setLayoutManager(new AppGridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; setClass fills it once the header arrives.
        tabsAdapter = new CartoonTabsAdapter(null);
        tabsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tab title is passed to the category screen.
                if (view.getTag() != null && view.getTag() instanceof ClassTab) {
                    ClassTab item = (ClassTab) view.getTag();
                    final Intent intent = new Intent(getContext(), CategoryBaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title", item.getTitle());
                    getContext().startActivity(intent);
                }
            }
        });
        tabsView.setAdapter(tabsAdapter);

        loadingView = findViewById(R.id.status_data);
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each retry calls loadHeader again, which reports back through the same show
                // callbacks.
                if (null != presenter) {
                    presenter.loadHeader();
                }
            }
        });

        // Created last, after every view it may update is in place, because loadHeader() can report back
        // through showLoading, showHeader or showError.
        presenter = new IndexHeaderPresenter();
        presenter.attachView(this);
        presenter.loadHeader();
    }

    @Override
    public void showLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHeader(IndexHeader header) {
        if (null != loadingView) {
            loadingView.setVisibility(GONE);
            loadingView.hide();
        }
        TextView tipsView = findViewById(R.id.view_tips);
        // An empty message hides the tips line, and a non-empty one is shown after formatText.
        tipsView.setVisibility(TextUtils.isEmpty(header.getMessage()) ? GONE : View.VISIBLE);
        tipsView.setText(SettingsManager.getInstance().formatText(header.getMessage()));
        // Covers are set before tabs because setClass scrolls the cover-flow using the size of the
        // cover list just loaded.
        setData(header.getBanners());
        setClass(header.getType());
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void showError(int status, String message) {
        if (null != loadingView) {
            // The loading view stays visible and switches to its error display, where its refresh
            // listener can retry.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError(message);
        }
    }

    public void setClass(List<ClassTab> list) {
        if (null != tabsAdapter) {
            tabsAdapter.setNewData(list);
        }

        // The target is the middle of the cover list, e.g. 7 covers gives position 3 by integer
        // division; any Throwable raised while scrolling is only logged.
        try {
            if (null != coverFlow) {
                // 将封面列表滚动到中间位置
                coverFlow.smoothScrollToPosition(headerAdapter.getData().size() / 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void setData(final List<CartoonItem> banners) {
        if (null != headerAdapter) {
            // Replaces all cover-flow items with the given list.
            headerAdapter.setNewData(banners);
        }
    }

}
