/*
 * Describes one section of a multi-type list: a title, an optional style, a list of CartoonItem
 * entries, category tags and banners. getItemType, required by MultiItemEntity, turns the
 * inherited item_category code into one of the DATA_ITEM_* layout constants, so a multi-type
 * adapter can choose a view for each section.
 */
package com.service.iReader.cartoon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CartoonIndex extends CartoonBase implements MultiItemEntity {
    /**
     * Each constant's value equals the item_category string it is chosen for in getItemType; for
     * example "3" gives DATA_ITEM_VER1, whose value is 3, even though VER1 is declared after VER2.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    //横向滚动
    public static final int DATA_ITEM_HOR = 1;
    //圆角带阴影封面
    public static final int DATA_ITEM_VER1 = 3;
    //带分类标签封面
    public static final int DATA_ITEM_VER2 = 2;

    public static final int DATA_ITEM_VER_BIG = 4;

    public static final int DATA_ITEM_AD = 5;
    public static final int DATA_ITEM_NATIVE = 6;
    public static final int DATA_ITEM_BANNER = 7;
    public static final int DATA_ITEM_BIXUE = 8;

    public int itemType;


    //标题
    public String title;
    public String type;

    //样式
    public ItemStyle style;
    //漫画列表
    public List<CartoonItem> list;
    //是否有更多 1有 0没有
    public String is_more = "0";

    //分类标签
    public List<String> categorys;

    public List<Banners> banners;

    public List<CartoonItem> getList() {
        return list;
    }

    public void setList(List<CartoonItem> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public ItemStyle getStyle() {
        return style;
    }

    public void setStyle(ItemStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Maps item_category to a layout constant by exact string match. A null or empty value gives
     * DATA_ITEM_UNKNOWN, "1" through "8" give the constant with the same value, and anything else,
     * such as " 1" or "9", also falls back to DATA_ITEM_UNKNOWN.
     */
    @Override
    public int getItemType() {
        // TextUtils.isEmpty catches both null and the empty string before any equals call is made.
        if(TextUtils.isEmpty(getItem_category())){
            return DATA_ITEM_UNKNOWN;
        }else if("1".equals(getItem_category())){
            return DATA_ITEM_HOR;
        }else if("2".equals(getItem_category())){
            return DATA_ITEM_VER2;
        }else if("3".equals(getItem_category())){
            return DATA_ITEM_VER1;
        }else if("4".equals(getItem_category())){
            return DATA_ITEM_VER_BIG;
        }else if("5".equals(getItem_category())){
            return DATA_ITEM_AD;
        }else if("6".equals(getItem_category())){
            return DATA_ITEM_NATIVE;
        }else if("7".equals(getItem_category())){
            return DATA_ITEM_BANNER;
        }else if("8".equals(getItem_category())){
            return DATA_ITEM_BIXUE;
        }else{
            return DATA_ITEM_UNKNOWN;
        }
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }
}
