/*
 * Groups one block of list data: an ad PostConfig, a BannerInfo block and a list of CartoonIndex
 * sections.
 */
package com.service.iReader.cartoon.bean;

import com.service.iReader.mob.bean.PostConfig;

import java.util.List;

public class CartoonData {
    public PostConfig ad_item_config;
    /**
     * A single BannerInfo object, not a list; its own banners field holds the entries.
     */
    public BannerInfo banners;
    /**
     * Each CartoonIndex picks its row layout from its own item_category in getItemType.
     */
    public List<CartoonIndex> book_list;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public BannerInfo getBanners() {
        return banners;
    }

    public void setBanners(BannerInfo banners) {
        this.banners = banners;
    }

    public List<CartoonIndex> getBook_list() {
        return book_list;
    }

    public void setBook_list(List<CartoonIndex> book_list) {
        this.book_list = book_list;
    }
}
