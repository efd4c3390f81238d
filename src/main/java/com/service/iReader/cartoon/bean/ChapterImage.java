/*
 * Describes one row of a chapter's reading list: either an image with its path, width and height,
 * or an ad slot carrying a PostConfig. getItemType reads item_category so a MultiItemEntity
 * adapter can choose the row layout.
 */
package com.service.iReader.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.service.iReader.mob.bean.PostConfig;

/**
 * 漫画阅览
 */
public class ChapterImage implements MultiItemEntity {

    public static final int DATA_ITEM_UNKNOWN = 0;
    //图片
    public static final int DATA_ITEM_IMAGE = 1;
    //广告
    public static final int DATA_ITEM_AD = 2;

    public String item_category;
    public String img_path;
    /**
     * width and height are text, so a caller sizing the image must parse them and handle null.
     */
    public String width;
    public String height;
    public String jump_url;

    public int itemType;

    public PostConfig ad_config;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * A null or empty item_category means an image row, "1" means an ad row, and any other value,
     * such as "2", gives DATA_ITEM_UNKNOWN. The category "1" maps to DATA_ITEM_AD, whose value is
     * 2, so category strings and constant values differ.
     */
    @Override
    public int getItemType() {
        if(TextUtils.isEmpty(getItem_category())){
            return DATA_ITEM_IMAGE;
        }else if("1".equals(getItem_category())){
            return DATA_ITEM_AD;
        }else{
            return DATA_ITEM_UNKNOWN;
        }
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }

    public void setAd_config(PostConfig ad_config) {
        this.ad_config = ad_config;
    }
}
