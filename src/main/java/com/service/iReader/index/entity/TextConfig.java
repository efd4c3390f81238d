/*
 * Gathers the screen texts into one flat object whose field names must stay equal to the config
 * keys, because those names are what pair each value with its key. Each getter returns its field
 * with no fallback or formatting, so a caller shows the string exactly as the config sent it. The
 * fields fall into prefix groups such as ad_, dwn_, requst_, splash_, super_, vip_ and tab_.
 */
package com.service.iReader.index.entity;

/**
 * Every text the screens show, sent by the server inside the config answer. The bundled default
 * config carries the same keys, so no getter returns null before the server answers.
 */
public class TextConfig {
    public String ad_close;
    /**
     * The ad_unknown_ texts are seven separate keys; none is derived from another, so each must be
     * present in the config to be shown.
     */
    public String ad_unknown_config;
    public String ad_unknown_error;
    public String ad_unknown_loading;
    public String ad_unknown_source;
    public String ad_unknown_success;
    public String ad_unknown_try;
    public String ad_unknown_type;
    public String class_title;
    public String details_login_error;
    public String details_login_error_tips;
    /**
     * dwn_ing and dwn_int differ in one letter and are distinct keys; keep both when editing the
     * download texts.
     */
    public String dwn_ing;
    public String dwn_install;
    public String dwn_int;
    public String dwn_now;
    public String dwn_open;
    public String dwn_submit;
    public String dwn_tips;
    public String hot_title;
    public String loading;
    public String loading_error;
    /**
     * The trailing digit is part of the key, as in requst_error2; this class has no locker_more
     * field.
     */
    public String locker_more2;
    public String recommend_title;
    /**
     * Keys keep the config's spelling, requst included; correcting the spelling of a field breaks
     * its pairing with the key and leaves it null.
     */
    public String requst_error;
    public String requst_error2;
    public String requst_load;
    public String requst_recommend;
    public String requst_wait;
    public String splash_init_error;
    public String splash_init_error_tips;
    public String splash_init_try;
    public String super_people;
    /**
     * super_recive_success follows the same rule: its spelling is the key's and must not be
     * changed here alone.
     */
    public String super_recive_success;
    public String super_unlock_submit;
    public String super_unlock_title;
    public String super_unlocker;
    public String sync_error;
    public String tab_hot;
    public String tab_new;
    public String text_delock;
    public String text_next;
    public String text_quit_tips;
    public String text_total_cartoon;
    public String unlocker_all;
    public String unlocker_more_chapter;
    public String vip_free_invalid;
    public String vip_invalid;
    public String vip_notice;
    /**
     * Like every field, a plain String returned as sent; nothing in this class joins or formats
     * texts.
     */
    public String zhuanchang;

    /**
     * ToolBar labels its close button from this value in its constructor, so changing the config
     * later does not relabel a bar already built.
     */
    public String getAd_close() {
        return ad_close;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public String getClass_title() {
        return class_title;
    }

    public String getDetails_login_error() {
        return details_login_error;
    }

    public String getDetails_login_error_tips() {
        return details_login_error_tips;
    }

    public String getDwn_ing() {
        return dwn_ing;
    }

    public String getDwn_install() {
        return dwn_install;
    }

    public String getDwn_int() {
        return dwn_int;
    }

    public String getDwn_now() {
        return dwn_now;
    }

    public String getDwn_open() {
        return dwn_open;
    }

    public String getDwn_submit() {
        return dwn_submit;
    }

    public String getDwn_tips() {
        return dwn_tips;
    }

    public String getHot_title() {
        return hot_title;
    }

    public String getLoading() {
        return loading;
    }

    public String getLoading_error() {
        return loading_error;
    }

    public String getLocker_more2() {
        return locker_more2;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public String getRequst_error() {
        return requst_error;
    }

    public String getRequst_error2() {
        return requst_error2;
    }

    public String getRequst_load() {
        return requst_load;
    }

    public String getRequst_recommend() {
        return requst_recommend;
    }

    public String getRequst_wait() {
        return requst_wait;
    }

    public String getSplash_init_error() {
        return splash_init_error;
    }

    public String getSplash_init_error_tips() {
        return splash_init_error_tips;
    }

    public String getSplash_init_try() {
        return splash_init_try;
    }

    public String getSuper_people() {
        return super_people;
    }

    public String getSuper_recive_success() {
        return super_recive_success;
    }

    public String getSuper_unlock_submit() {
        return super_unlock_submit;
    }

    public String getSuper_unlock_title() {
        return super_unlock_title;
    }

    public String getSuper_unlocker() {
        return super_unlocker;
    }

    public String getSync_error() {
        return sync_error;
    }

    public String getTab_hot() {
        return tab_hot;
    }

    public String getTab_new() {
        return tab_new;
    }

    public String getText_delock() {
        return text_delock;
    }

    public String getText_next() {
        return text_next;
    }

    public String getText_quit_tips() {
        return text_quit_tips;
    }

    public String getText_total_cartoon() {
        return text_total_cartoon;
    }

    public String getUnlocker_all() {
        return unlocker_all;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    public String getVip_free_invalid() {
        return vip_free_invalid;
    }

    public String getVip_invalid() {
        return vip_invalid;
    }

    public String getVip_notice() {
        return vip_notice;
    }

    public String getZhuanchang() {
        return zhuanchang;
    }
}
