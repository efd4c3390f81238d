/*
 * Feeds the chapter reader a vertical list of page images with ad rows between them. Image rows
 * fill the screen width, and their height is scaled from the image's own width and height strings.
 * Ad rows load an express ad from the config that each row carries, not from a global config.
 */
package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.ScreenUtil;
import android.SettingsManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.ChapterImage;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.photo.ExpressAdView;

import java.util.List;

/**
 * @Description 漫画阅读内容
 */
public class CartoonImageAdapter extends BaseMultiItemQuickAdapter<ChapterImage, BaseViewHolder> {

    public CartoonImageAdapter(@Nullable List<ChapterImage> data) {
        super(data);
        addItemType(ChapterImage.DATA_ITEM_UNKNOWN, R.layout.item_recyler_unkonwn);
        addItemType(ChapterImage.DATA_ITEM_IMAGE, R.layout.item_cartoon_image);
        addItemType(ChapterImage.DATA_ITEM_AD, R.layout.item_recyler_space_ad);
    }

    private void bindImage(BaseViewHolder holder,ChapterImage chapterImage){
        if(chapterImage !=null){
            // The ChapterImage becomes the row tag so click handlers can read it.
            holder.itemView.setTag(chapterImage);
            ImageView iconCover = holder.getView(R.id.item_chapter_image);
            // Height is set only when both dimensions are present; otherwise the row wraps the
            // image, whatever height a recycled row had.
            if(!TextUtils.isEmpty(chapterImage.getHeight()) && !TextUtils.isEmpty(chapterImage.getWidth())){
                // 按屏幕宽度等比缩放图片高度
                int imageHeight = ScreenUtil.getInstance().getScreenWidth() * SettingsManager.getInstance().parseDimension(chapterImage.getHeight()) / SettingsManager.getInstance().parseDimension(chapterImage.getWidth());
                // With integer math, an 800 x 1600 image on a 1080 px screen gets 1080 * 1600 /
                // 800 = 2160 px. The multiplication comes first so the height-to-width ratio is
                // not cut to a whole number.
                iconCover.getLayoutParams().height = imageHeight;
            } else {
                iconCover.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ImageLoader.getInstance().displayImage(iconCover,chapterImage.getImg_path());
        }
    }

    private void bindSpaceAd(BaseViewHolder holder,ChapterImage item){
        // Rows whose ad config is null are left unbound.
        if(item !=null && item.getAd_config() !=null){
            PostConfig postConfig = item.getAd_config();
            ExpressAdView expressAdView = holder.getView(R.id.item_recycler_space_ad);
            expressAdView.setAdSource(postConfig.getAd_source());
            expressAdView.setAdType(postConfig.getAd_type());
            expressAdView.setAdPost(postConfig.getAd_code());
            // The ad uses the full content width, with no margin subtracted.
            expressAdView.setAdWidth(ScreenUtil.getInstance().getContentWidth());
            expressAdView.loadAd();
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ChapterImage chapterImage) {
        if(chapterImage == null){
            return;
        }
        // DATA_ITEM_UNKNOWN rows have a layout but no case here, so nothing is bound to them.
        switch (chapterImage.getItemType()){
            case ChapterImage.DATA_ITEM_IMAGE:
                bindImage(baseViewHolder, chapterImage);
                break;
            case ChapterImage.DATA_ITEM_AD:
                bindSpaceAd(baseViewHolder, chapterImage);
                break;
        }
    }
}
