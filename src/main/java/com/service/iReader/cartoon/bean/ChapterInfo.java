/*
 * Carries the content for one opened chapter: the current and next chapter ids, the next chapter's
 * title, an ad PostConfig and the ordered ChapterImage rows to display.
 */
package com.service.iReader.cartoon.bean;

import com.service.iReader.mob.bean.PostConfig;

import java.util.List;

/**
 * 漫画阅览
 */
public class ChapterInfo{

    public PostConfig ad_item_config;
    //下一话
    public String next_chapter_id;
    /**
     * next_chapter_id and next_chapter_title are set independently; nothing here keeps them
     * consistent or marks a last chapter.
     */
    public String next_chapter_title;
    //当前话
    public String now_chapter_id;

    /**
     * Each ChapterImage decides for itself whether it is an image row or an ad row.
     */
    public List<ChapterImage> list;

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }

    public List<ChapterImage> getList() {
        return list;
    }

    public void setList(List<ChapterImage> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
