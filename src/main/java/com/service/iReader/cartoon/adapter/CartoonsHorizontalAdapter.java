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
 * Books of a horizontal home-page row: cover and title. Each row's tag is its book.
 */
public class CartoonsHorizontalAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {
    public CartoonsHorizontalAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_horizontal, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        helper.setText(R.id.item_book_title, item.getTitle());
        ImageView coverView = helper.getView(R.id.item_book_cover);
        ImageLoader.getInstance().displayImage(coverView, item.getCover());
    }
}
