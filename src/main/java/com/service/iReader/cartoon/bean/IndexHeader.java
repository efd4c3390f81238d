/*
 * Groups a message string, a list of CartoonItem entries under banners and a list of ClassTab
 * entries under type.
 */
package com.service.iReader.cartoon.bean;

import java.util.List;

public class IndexHeader {

    public String message;
    /**
     * Banners here are CartoonItem objects, unlike BannerInfo and CartoonIndex, which use the
     * Banners class.
     */
    public List<CartoonItem> banners;
    public List<ClassTab> type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CartoonItem> getBanners() {
        return banners;
    }

    public void setBanners(List<CartoonItem> banners) {
        this.banners = banners;
    }

    public List<ClassTab> getType() {
        return type;
    }

    public void setType(List<ClassTab> type) {
        this.type = type;
    }
}
