package com.service.iReader.cartoon.adapter;

import android.CategoryManager;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * List rows of books with a big cover, title, intro and category names. Each row's tag is its book.
 */
public class CartoonMoreAdapter extends CartoonTitlesAdapter {
    public CartoonMoreAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_more, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        super.convert(helper, item);
        if (item != null) {
            helper.setText(R.id.item_book_category, CategoryManager.getInstance().getCategoryName(item.getCategory()));
        }
    }
}
