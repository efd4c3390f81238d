/*
 * Shows a three-column grid of cartoons filtered by two rows of tabs: categories read from the app
 * config, and two fixed sort types. onLazyLoad builds the tabs once and triggers the first
 * request, and each later tab tap rebuilds both rows and reloads from page 1. All requests go
 * through classPresenter, whose results come back in showCartoons, showCount, showError and
 * showLoading. selectedCategory, selectedType and page are shared by the tab handlers, the reload
 * path and the "more" footer, which asks for the next page and replaces the list with it.
 */
package com.service.iReader.cartoon.fragment;

import android.Navigator;
import android.CartoonContract;
import android.CartoonPresenter;
import android.ScreenUtil;
import android.SettingsManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.service.iReader.base.BaseFragment;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.adapter.CartoonClassAdapter;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.cartoon.bean.ClassType;
import com.service.iReader.model.AppGridLayoutManager;
import com.service.iReader.widgets.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画 分类
 */

public class CartoonCategoryFragment extends BaseFragment<CartoonPresenter> implements CartoonContract.View {


    /**
     * Every request in this fragment goes through this instance, which initViews creates and
     * attaches to this view.
     */
    public CartoonPresenter classPresenter;
    public LoadingView loadingView;
    public FlexboxLayout categoryTabs;
    public FlexboxLayout typeTabs;
    /**
     * Stays empty until setupTabs picks the first configured category, and stays empty if the
     * config has no categories.
     */
    public String selectedCategory = "";
    /**
     * Null only until the first setupTabs call; onLazyLoad uses that to build the tabs just once.
     */
    public ClassType selectedType = null;
    /**
     * One-based page number; loadCartoons resets it to 1, and the "more" footer advances it.
     */
    public int page = 1;
    /**
     * Also the threshold for the "more" footer: a first page with at least this many items gets
     * one.
     */
    public int pageSize = 18;
    public CartoonClassAdapter adapter;
    public AppGridLayoutManager gridLayoutManager;

    @Override
    public void initViews() {
        classPresenter = new CartoonPresenter();
        classPresenter.attachView(this);
        loadingView = new LoadingView(getContext());
        // The loading view's retry reruns the query for the current category and type.
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        loadingView.show();
        RecyclerView recyclerView = findView(R.id.recycler_view);
        // Three items per row, scrolling vertically.
        gridLayoutManager = new AppGridLayoutManager(getContext(), 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CartoonClassAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only views whose tag is a CartoonItem respond; other taps are ignored.
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem)view.getTag();
                    // A non-empty jump URL opens through Navigator instead of the details screen,
                    // and the return skips the intent.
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
        // The adapter shows the loading view while it has no data, so clearing the list in
        // loadCartoons brings it back.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override
    public void initTitleBar() {
        View statusBar = findView(R.id.view_status);
        statusBar.getLayoutParams().height =  ScreenUtil.getInstance().getStatusBarHeight(getContext());
        TextView title = findView(R.id.tv_title);
        title.setText(SettingsManager.getInstance().getTextConfig().getClass_title());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        super.reloadData();
        // Reruns the current selection from page 1.
        loadCartoons(selectedCategory, selectedType);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Later lazy loads leave the existing tabs and list alone.
        if (selectedType == null) {
            setupTabs(true);
        }
    }

    @Override
    public void showIndex(CartoonData data) {

    }

    /**
     * 显示分类的数据
     * @param books
     */
    @Override
    public void showCartoons(List<CartoonItem> books) {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (adapter != null) {
            // The footer is only added or removed after a first page; later pages leave it as it
            // was.
            if (1 == page) {
                // For example, a first page of 18 items adds the footer, and one of 12 removes it.
                if (books.size() >= pageSize) {
                    // Stops a reload of page 1 from adding a second footer.
                    if (adapter.getFooterLayoutCount() == 0) {
                        View moreView = View.inflate(getContext(), R.layout.view_class_more_layout, null);
                        TextView moreLayout = moreView.findViewById(R.id.tv_more);
                        moreLayout.setText(SettingsManager.getInstance().getTextConfig().getText_next());
                        moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Does nothing until both a category and a type are selected.
                                if (selectedType != null && !TextUtils.isEmpty(selectedCategory)) {
                                    // Refused while a request is in flight, so the page cannot be
                                    // advanced twice for one response.
                                    if (classPresenter == null || classPresenter.isLoading()) {
                                        Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Advanced before the request; showError moves it back if the
                                    // request fails.
                                    page++;
                                    classPresenter.loadClassCartoons(selectedType.getData_type(), selectedCategory, page, pageSize);
                                }
                            }
                        });
                        adapter.addFooterView(moreView);
                    }
                } else {
                    adapter.removeAllFooterView();
                }
            }
            // Replaces the whole list, so page 2 is shown in place of page 1 rather than after it.
            adapter.setNewData(books);
            if (gridLayoutManager != null) {
                // Every result is shown from the top.
                gridLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * 显示漫画数量
     * @param count
     */
    @Override
    public void showCount(String count) {
        TextView totalTv = findView(R.id.tv_total);
        // The count is inserted into a format string from the text config.
        totalTv.setText(String.format(SettingsManager.getInstance().getTextConfig().getText_total_cartoon(), count));
    }

    /**
     * 表示数据错误
     * @param errorCode  错误码
     * @param errorMsg  错误提示
     */
    @Override
    public void showError(int errorCode, String errorMsg) {
        if (loadingView != null) {
            // Code -2 shows the empty state and keeps the page. Other errors move the page back.
            // For example, a failed request for page 2 leaves page at 1, so the next "more" tap
            // asks for page 2 again.
            if (errorCode == -2) {
                loadingView.showEmpty(errorMsg);
            } else {
                page--;
                loadingView.showError(errorMsg);
            }
        }
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        if (loadingView != null && adapter != null) {
            // Only covers an empty list, so a "more" request keeps the current items visible.
            if (adapter.getData().size() == 0) {
                loadingView.showLoading();
            }
        }
    }

    /**
     * 加载分类下的漫画
     * @param category
     * @param type
     */
    private void loadCartoons(String category, ClassType type) {
        // While a request is running, a new one is refused with a toast, and the list and page
        // stay unchanged.
        if (classPresenter == null || classPresenter.isLoading()) {
            Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter != null) {
            // Clearing first lets showLoading see an empty list and show the loading view.
            adapter.setNewData(null);
        }
        // Every new selection starts again from the first page.
        page = 1;
        classPresenter.loadClassCartoons(type.getData_type(), category, page, pageSize);
    }

    /**
     * 设置分类
     */
    private void setupTabs(boolean isRequst) {
        View topTabs = findView(R.id.tabs1);
        // Nothing is built when the tab container is not in the layout.
        if (topTabs == null) {
            return;
        }
        if (categoryTabs == null) {
            categoryTabs = findView(R.id.tabs1);
        }
        // Both rows are rebuilt from scratch on every call, so the highlight follows the current
        // selection.
        categoryTabs.removeAllViews();
        List<String> categorys = SettingsManager.getInstance().getAppConfig().getIndex_category_config();
        if (null != categorys && categorys.size() > 0) {
            // Defaults to the first configured category; after that, the choice is kept across
            // rebuilds.
            if (TextUtils.isEmpty(selectedCategory)) {
                selectedCategory = categorys.get(0);
            }
            for (int i = 0 ; i < categorys.size() ; i++) {
                String category = categorys.get(i);
                TextView tv = new TextView(categoryTabs.getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // The selected tab is orange and the rest are grey, matched by the category text.
                tv.setTextColor(Color.parseColor(TextUtils.equals(selectedCategory, category) ? "#FF7800" : "#666666"));
                tv.setText(category);
                tv.setGravity(Gravity.CENTER);
                tv.setTag(category);
                tv.setBackground(ContextCompat.getDrawable(getContext(),
                        TextUtils.equals(selectedCategory, category) ? R.drawable.bg_tabs_margin_selected : R.drawable.bg_tabs_margin_noimal));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while a request runs is refused before the selection changes.
                        if (classPresenter == null || classPresenter.isLoading()) {
                            Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The tag carries the category string for this tab.
                        selectedCategory = (String)v.getTag();
                        // Passing false only redraws the tabs; the load happens once, on the next
                        // line.
                        setupTabs(false);
                        loadCartoons(selectedCategory, selectedType);
                    }
                });
                categoryTabs.addView(tv);
            }
        }

        if (typeTabs == null) {
            typeTabs = findView(R.id.tabs2);
        }
        typeTabs.removeAllViews();
        // Two fixed sort types, with data types "1" and "2", created anew on each call.
        List<ClassType> types = new ArrayList<>();
        types.add(new ClassType("1", "最新"));
        types.add(new ClassType("2", "人气"));
        // The first type is the default.
        if (selectedType == null) {
            selectedType = types.get(0);
        }
        for (int i = 0 ; i < types.size() ; i++) {
            ClassType type = types.get(i);
            TextView tv = new TextView(typeTabs.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Matched by name, not identity, because the list holds new objects on every call.
            tv.setTextColor(Color.parseColor((selectedType != null && TextUtils.equals(selectedType.getName(), type.getName())) ? "#FF7800" : "#666666"));
            tv.setText(type.getName());
            tv.setGravity(Gravity.CENTER);
            tv.setTag(type);
            tv.setBackground(ContextCompat.getDrawable(getContext(),
                    (selectedType != null && TextUtils.equals(selectedType.getName(), type.getName())) ? R.drawable.bg_tabs_margin_selected : R.drawable.bg_tabs_margin_noimal));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classPresenter == null || classPresenter.isLoading()) {
                        Toast.makeText(getContext(), SettingsManager.getInstance().getTextConfig().getRequst_error(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ClassType tapped = (ClassType)v.getTag();
                    selectedType = null;
                    // Stores a new ClassType with the tapped tab's data type and name.
                    selectedType = new ClassType(tapped.getData_type(), tapped.getName());
                    setupTabs(false);
                    loadCartoons(selectedCategory, selectedType);
                }
            });
            typeTabs.addView(tv);
        }

        // Only onLazyLoad passes true; tab taps load on their own after redrawing.
        if (isRequst) {
            loadCartoons(selectedCategory, selectedType);
        }
    }
}
