/*
 * Wraps a category string and a list of Banners entries; CartoonData holds one instance as its
 * banners field rather than holding a bare list.
 */
package com.service.iReader.cartoon.bean;

import java.util.List;

public class BannerInfo {
    public String item_category;

    public List<Banners> banners;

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
}
