/*
 * Screen that lists cartoons matching the title passed in the intent, filtered by one of two tabs,
 * in a three-column grid. onCreate finishes early when the title is missing; onInitView builds the
 * toolbar, presenter and adapter, and inInitData builds the tabs and starts the first load. Every
 * load goes through the presenter, which answers through showCartoons, showError, showLoading and
 * showCount. Each page replaces the grid contents instead of appending, and a footer button
 * fetches the next page; page and classType are the state that tab clicks, the footer and error
 * handling all update.
 */
package com.service.iReader.cartoon.activity;

import android.content.Intent;
import android.CartoonContract;
import android.Navigator;
import android.graphics.Color;
import android.SettingsManager;
import android.os.Bundle;
import android.CartoonPresenter;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.service.iReader.R;
import com.service.iReader.base.BaseActivity;
import com.service.iReader.cartoon.adapter.CartoonClassAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.cartoon.bean.ClassType;
import com.service.iReader.model.AppGridLayoutManager;
import com.service.iReader.widgets.LoadingView;
import com.service.iReader.widgets.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class CategoryBaseActivity extends BaseActivity<CartoonPresenter> implements CartoonContract.View {
    /**
     * Kept so showCartoons can scroll back to the top after each page replaces the data.
     */
    public AppGridLayoutManager layoutManager;
    /**
     * Looked up on the first refreshTabs call; its children are removed and rebuilt on every call.
     */
    public FlexboxLayout tabsLayout;
    /**
     * Sent as the search text on every request; an empty value at creation finishes the activity.
     */
    public String title;
    /**
     * Currently selected tab; null until refreshTabs picks the first tab. Tabs are matched to it
     * by name, not by instance.
     */
    public ClassType classType = null;
    /**
     * 1-based page of the current request; reset by each tab load, raised by the footer button,
     * lowered on a failed request.
     */
    public int page = 1;
    public CartoonClassAdapter adapter;
    public LoadingView loadingView;

    /**
     * Always restarts at page 1 with the list emptied. It shows a toast instead when presenter is
     * null or presenter.isLoading() is true. classType must already be set.
     */
    private void loadCartoons(String searchText, ClassType classType) {
        if (presenter == null || presenter.isLoading()) {
            Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter != null) {
            // Clearing the data first lets showLoading see an empty list and show the loading
            // view.
            adapter.setNewData(null);
        }
        page = 1;
        presenter.loadCategoryCartoons(classType.getData_type(), searchText, page);
    }

    private void refreshTabs(boolean refresh) {
        // Returns when the layout has no tab container, which also skips the initial load when
        // called with refresh true.
        if (findViewById(R.id.tabs1) == null) return;
        if (tabsLayout == null) {
            tabsLayout = findViewById(R.id.tabs1);
        }
        tabsLayout.removeAllViews();
        List<ClassType> classTypes = new ArrayList<>();
        // Two fixed tabs with data types "1" and "2"; their labels come from the text config.
        classTypes.add(new ClassType("1", SettingsManager.getInstance().getTextConfig().getTab_new()));
        classTypes.add(new ClassType("2", SettingsManager.getInstance().getTextConfig().getTab_hot()));
        // Only the first call chooses a default; later calls keep the selection made by a tap.
        if (classType == null) {
            classType = classTypes.get(0);
        }
        for (int i = 0; i < classTypes.size(); i++) {
            final ClassType child = classTypes.get(i);
            TextView textView = new TextView(tabsLayout.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Highlight is decided by comparing names, so two tabs with the same label would both
            // appear selected.
            textView.setTextColor(Color.parseColor((classType != null && TextUtils.equals(classType.getName(), child.getName())) ? "#FF7800" : "#666666"));
            textView.setText(child.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTag(child);
            textView.setBackground(ContextCompat.getDrawable(getContext(), (classType != null && TextUtils.equals(classType.getName(), child.getName())) ? R.drawable.bg_tabs_margin_selected : R.drawable.bg_tabs_margin_noimal));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while a request runs is refused before the selection changes.
                    if (presenter == null || presenter.isLoading()) {
                        Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ClassType temp = (ClassType) v.getTag();
                    classType = null;
                    // A copy of the tapped tab becomes the selection; the tabs are redrawn without
                    // loading, then a single load runs with page reset to 1.
                    classType = new ClassType(temp.getData_type(), temp.getName());
                    refreshTabs(false);
                    loadCartoons(title, classType);
                }
            });
            tabsLayout.addView(textView);
        }


        // Only the call from inInitData passes true; the click path loads on its own after
        // redrawing.
        if (refresh) {
            loadCartoons(title, classType);
        }
    }

    @Override
    public void inInitData() {
        // Needs presenter, which onInitView creates; if it is still null, loadCartoons shows the
        // error toast instead of loading.
        refreshTabs(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");

        // Finishing here also skips setContentView, so a missing title never inflates the layout.
        if (TextUtils.isEmpty(title)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_category);
    }

    @Override
    public void onInitView() {
        ToolBar toolBar = findViewById(R.id.title_view);

        toolBar.setTitle(title);

        toolBar.setListener(new ToolBar.ToolBarListener() {
            @Override
            public void onBackClick(View view) {
                super.onBackClick(view);

                onBackPressed();
            }
        });

        // Used by the tab loads, the footer button and the loading checks in the tab click
        // handler.
        presenter = new CartoonPresenter();

        presenter.attachView(this);

        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CategoryBaseActivity.this.onRefresh();
            }
        });
        // The loading view starts visible and serves as the adapter's empty view, so it covers the
        // grid until the first result or error.
        loadingView.show();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new AppGridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new CartoonClassAdapter(null);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the view's tag rather than looked up by position.
                Object object = view.getTag();

                if (object != null && object instanceof CartoonItem) {

                    CartoonItem item = (CartoonItem) object;
                    // A non-empty jump URL takes precedence over opening the details screen.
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

        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new title; the toolbar keeps the old text and the list is not reloaded,
        // but the next tab or footer request sends the new title.
        title = intent.getStringExtra("title");
    }

    @Override
    public void onRefresh() {
        // Adds nothing to BaseActivity's refresh, so the loading view's retry does only what the
        // parent does.
        super.onRefresh();
    }

    @Override
    public void showCartoons(List<CartoonItem> items) {
        // Results arriving after finish are dropped.
        if (isFinishing()) return;

        if (loadingView != null) {
            loadingView.hide();
        }

        if (adapter != null) {

            // The footer is added once, on the first page-1 result; the footer count check keeps
            // later page-1 results from adding a second one.
            if (1 == page && adapter.getFooterLayoutCount() == 0) {
                // 加载更多
                View layout = View.inflate(getContext(), R.layout.view_class_more_layout, null);
                TextView tv = layout.findViewById(R.id.tv_more);
                tv.setText(SettingsManager.getInstance().getTextConfig().getText_next());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (classType == null || TextUtils.isEmpty(title)) {
                            return;
                        }

                        if (null == presenter || presenter.isLoading()) {
                            Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Raised before the request; showError lowers it again if this page fails,
                        // e.g. page 2 failing returns to 1 so the next tap asks for 2 again.
                        page++;

                        presenter.loadCategoryCartoons(classType.getData_type(), title, page);
                    }
                });

                adapter.addFooterView(layout);
            }

            // Replaces rather than appends, so each page shows on its own and the grid is scrolled
            // back to its first row.
            adapter.setNewData(items);

            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showCount(String count) {
        ((TextView) findViewById(R.id.tv_total)).setText(
                String.format(SettingsManager.getInstance().getTextConfig().getText_total_cartoon(), count)
        );
    }

    @Override
    public void showIndex(CartoonData cartoonData) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        if (isFinishing()) return;

        if (loadingView != null) {
            // -2 is handled as an empty result: load-more ends and the page number is kept.
            if (errorCode == -2) {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
                loadingView.showEmpty(errorMsg);
            } else {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
                // Undoes the increment made before the request. A failed first page drops page to
                // 0, and a later footer tap then asks for page 1.
                page--;
                loadingView.showError(errorMsg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (isFinishing()) return;

        // The loading view is shown only while the grid is empty, so requests for later pages
        // leave the current items visible.
        if (loadingView != null && adapter != null && adapter.getData().size() == 0) {
            loadingView.showLoading();
        }
    }
}
