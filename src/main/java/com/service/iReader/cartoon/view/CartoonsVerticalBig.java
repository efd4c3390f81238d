/*
 * Home-page section that lists CartoonItem books through a CartoonMoreAdapter; it overrides only
 * adapter creation, so its layout and layout manager are those of CartoonsListView.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.service.iReader.cartoon.adapter.CartoonMoreAdapter;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * Home-page section showing its books as rows with big covers.
 */
public class CartoonsVerticalBig extends CartoonsListView<CartoonMoreAdapter> {
    /**
     * Each shorter constructor chains down with null attributes and style 0.
     */
    public CartoonsVerticalBig(Context context) {
        this(context, null);
    }

    public CartoonsVerticalBig(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonsVerticalBig(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the adapter for the given books; the generic argument ties the return type to
     * CartoonMoreAdapter.
     */
    @Override
    public CartoonMoreAdapter createAdapter(List<CartoonItem> books) {
        return new CartoonMoreAdapter(books);
    }
}
