/*
 * Base class for list entries: it holds a KsFeedAd object, null unless set, and the item_category
 * string that CartoonIndex and CartoonItem each read in getItemType to choose a layout.
 */
package com.service.iReader.cartoon.bean;

import com.kwad.sdk.api.KsFeedAd;

public class CartoonBase {
    //广告
    public KsFeedAd ksFeedAd;
    //条目类型
    public String item_category;

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }
}
