package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.ClassTab;

import java.util.List;

/**
 * Tabs of the home header: icon and title. Each tab's tag is its ClassTab.
 */
public class CartoonTabsAdapter extends BaseQuickAdapter<ClassTab, BaseViewHolder> {
    public CartoonTabsAdapter(@Nullable List<ClassTab> data) {
        super(R.layout.item_cartoon_tab, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ClassTab item) {
        if (item == null) {
            return;
        }
        helper.itemView.setTag(item);
        helper.setText(R.id.item_tab_title, item.getTitle());
        ImageView iconView = helper.getView(R.id.item_tab_icon);
        ImageLoader.getInstance().displayImage(iconView, item.getIcon());
    }
}
