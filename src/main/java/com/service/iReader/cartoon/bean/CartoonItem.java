/*
 * Represents one entry in a comic list, which may be a comic, an ad slot or a self-rendered item.
 * Besides the comic's text, cover and status fields, it inherits a KsFeedAd and item_category from
 * CartoonBase. getItemType reads that category so a MultiItemEntity adapter can pick a layout for
 * each entry. All data fields are public strings or lists that start as null and have plain
 * getters and setters.
 */
package com.service.iReader.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CartoonItem extends CartoonBase implements MultiItemEntity {

    /**
     * These constants share names with those in CartoonIndex but not their values: here
     * DATA_ITEM_AD is 2 and DATA_ITEM_NATIVE is 3, so the two sets must not be mixed.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    //漫画
    public static final int DATA_ITEM_BOOK = 1;
    //广告
    public static final int DATA_ITEM_AD = 2;
    //自渲染
    public static final int DATA_ITEM_NATIVE = 3;



    //漫画ID
    public String id;
    //标题
    public String title;
    //封面（小）
    public String cover;
    //封面（大）
    public String coverl;
    //简介
    public String intro;
    //章节数
    public String chapters;
    //连载状态
    public String status;
    //分类
    public List<Category> category;

    //封面（小）路径
    public String cover_down_path;
    //封面（大）路径
    public String coverl_down_path;
    /**
     * hot_const and hot are two separate strings; no relation between them is enforced here.
     */
    public String hot_const;
    public String hot;
    //更新时间
    public String addtime;
    //是否读过
    public String read;
    //最近一话/系列
    public String last_volume;
    //免费章节数
    public String free_num;
    //旧ID
    public String old_book_id;
    //连载状态
    public String fullflag_other;
    //标签
    public String tags;

    public int itemType;

    //跳转链接
    public String jump_url;
    //横图
    public String crosswise_img;

    public String star;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * cover and coverl are independent of cover_down_path and coverl_down_path; setting one does
     * not update its path partner.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverl() {
        return coverl;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Here chapters is a single string, whereas CartoonDetails holds a List<Chapter> under the
     * same name, so the two classes are not interchangeable when data is mapped between them.
     */
    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this item.
     */
    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    /**
     * tags is one string, separate from the category list; this class does not split or parse it.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Unlike CartoonIndex, a null or empty item_category counts as a comic here. Both empty and
     * "1" give DATA_ITEM_BOOK, "2" gives DATA_ITEM_AD, "3" gives DATA_ITEM_NATIVE, and any other
     * value, for example "4", gives DATA_ITEM_UNKNOWN.
     */
    @Override
    public int getItemType() {
        if(TextUtils.isEmpty(getItem_category())){
            return DATA_ITEM_BOOK;
        }else if("1".equals(getItem_category())){
            return DATA_ITEM_BOOK;
        }else if("2".equals(getItem_category())){
            return DATA_ITEM_AD;
        }else if("3".equals(getItem_category())){
            return DATA_ITEM_NATIVE;
        }else{
            return DATA_ITEM_UNKNOWN;
        }
    }

    /**
     * jump_url and crosswise_img have no default and stay null when not supplied.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getCrosswise_img() {
        return crosswise_img;
    }

    public void setCrosswise_img(String crosswise_img) {
        this.crosswise_img = crosswise_img;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
