/*
 * Binds chapter rows for a dialog list. The chapter whose id matches selectedId gets an orange
 * title, read chapters are greyed, and non-free chapters show a status badge. Each row also shows
 * the chapter's addtime string in the duration view. No row's selected state is set here, so only
 * the title colour marks the current chapter.
 */
package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtil;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.Chapter;

import java.util.List;

/**
 * @Description 章节弹框列表适配器
 */
public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    /**
     * Kept non-null by the constructor and the setter, which both map null or empty to "".
     */
    public String selectedId;
    public CartoonChaptersDialogAdapter(@Nullable List<Chapter> data) {
        this(data,null);
    }

    public CartoonChaptersDialogAdapter(@Nullable List<Chapter> data, String selectedId) {
        super(R.layout.item_cartoon_dialog_chapters, data);
        this.selectedId = TextUtils.isEmpty(selectedId) ?"":selectedId;
    }

    @Override
    public void convert(BaseViewHolder helper, Chapter item) {
        if(item!=null){
            helper.itemView.setTag(item);
            TextView itemName = helper.getView(R.id.item_name);
            // Orange for the selected chapter, otherwise light grey when is_read is "1", otherwise
            // dark text.
            int color = selectedId.equals(item.getId()) ?Color.parseColor("#FF7800"):Color.parseColor("1".equals(item.getIs_read()) ?"#CCCCCC":"#333333");
            itemName.setTextColor(color);
            // Only a free value of exactly "1" hides the status badge.
            helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ?View.GONE:View.VISIBLE);
            itemName.setText(item.getChapter_name());
            ImageView itemCover = helper.getView(R.id.item_cover);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                itemCover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(3)));
            }
            TextView timeText = helper.getView(R.id.item_duration);
            timeText.setText(item.getAddtime());
            ImageLoader.getInstance().displayImage(itemCover, item.getChaptercover());
        }
    }

    public String getSelectedId() {
        // An empty selection is stored back as "0", so rows bound afterwards compare against "0".
        if(TextUtils.isEmpty(selectedId)){selectedId = "0";}
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = TextUtils.isEmpty(selectedId) ?"":selectedId;
    }
}
