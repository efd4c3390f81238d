/*
 * Home-page section laid out as a vertical grid: it swaps in its own layout resource, a
 * CartoonClassAdapter for the books and a three-span AppGridLayoutManager, and keeps the rest of
 * CartoonsListView.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.service.iReader.R;
import com.service.iReader.cartoon.adapter.CartoonClassAdapter;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppGridLayoutManager;

import java.util.List;

/**
 * Home-page section showing its books as a three-column grid.
 */
public class CartoonsVerticalGrid extends CartoonsListView<CartoonClassAdapter> {
    /**
     * Shorter constructors chain down with null attributes and style 0.
     */
    public CartoonsVerticalGrid(Context context) {
        this(context, null);
    }

    public CartoonsVerticalGrid(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonsVerticalGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartoons_vertical_grid;
    }

    @Override
    public CartoonClassAdapter createAdapter(List<CartoonItem> books) {
        return new CartoonClassAdapter(books);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three spans, vertical, not reversed: with one span per book, rows fill left to right, so
        // the fourth book starts the second row.
        return new AppGridLayoutManager(getContext(), 3, AppGridLayoutManager.VERTICAL, false);
    }
}
