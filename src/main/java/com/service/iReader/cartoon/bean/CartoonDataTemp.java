/*
 * Bundles an ad PostConfig, a category string, banners, a list of CartoonIndex sections and a flat
 * list of CartoonItem entries, all through public fields with plain accessors.
 */
package com.service.iReader.cartoon.bean;

import com.service.iReader.mob.bean.PostConfig;

import java.util.List;

public class CartoonDataTemp {

    public PostConfig ad_item_config;
    public String item_category;

    /**
     * Holds Banners directly as a list, unlike CartoonData, whose banners field wraps the list in
     * a BannerInfo.
     */
    public List<Banners> banners;
    public List<CartoonIndex> title_list;
    /**
     * Entries here are CartoonItem, so their layout comes from CartoonItem.getItemType rather than
     * from the section codes of CartoonIndex.
     */
    public List<CartoonItem> new_list;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public List<CartoonIndex> getTitle_list() {
        return title_list;
    }

    public void setTitle_list(List<CartoonIndex> title_list) {
        this.title_list = title_list;
    }

    public List<CartoonItem> getNew_list() {
        return new_list;
    }

    public void setNew_list(List<CartoonItem> new_list) {
        this.new_list = new_list;
    }
}
