/*
 * Holds one page of comic entries together with an ad PostConfig and a count string; the count is
 * text and this class does not tie it to the list's size.
 */
package com.service.iReader.cartoon.bean;

import com.service.iReader.mob.bean.PostConfig;

import java.util.List;

/**
 * 漫画
 */
public class CartoonInfo {
    public PostConfig ad_item_config;
    public List<CartoonItem> list;
    public String count;

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public List<CartoonItem> getList() {
        return list;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
