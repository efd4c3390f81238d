package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * List rows of books: cover, title and intro. Each row's tag is its book.
 */
public class CartoonTitlesAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {
    public CartoonTitlesAdapter(@Nullable List<CartoonItem> data) {
        this(R.layout.item_cartoon_title, data);
    }

    public CartoonTitlesAdapter(int layoutResId, @Nullable List<CartoonItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        helper.setText(R.id.item_book_title, item.getTitle())
                .setText(R.id.item_book_intro, item.getIntro());
        ImageView coverView = helper.getView(R.id.item_book_cover);
        ImageLoader.getInstance().displayImage(coverView, item.getCover());
    }
}
