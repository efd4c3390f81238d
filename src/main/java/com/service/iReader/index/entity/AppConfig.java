/*
 * Holds the config answer as plain public fields, each read back unchanged by a getter, with no
 * defaults set here, so any key the answer leaves out stays null. Switches and counts such as
 * auto_play and init_number_people are Strings, so callers compare or parse them as text. The
 * nested objects group the rest: ad slots in PostConfigs, screen texts in TextConfig, the unlock
 * dialog in Deblocking, the more-chapters target in DownloadConfig and the float window in
 * WinConfig.
 */
package com.service.iReader.index.entity;

import com.service.iReader.mob.bean.PostConfigs;
import com.service.iReader.mob.bean.Tips;
import com.service.iReader.user.entity.WinConfig;
import java.util.List;

/**
 * The server's config answer: switches, ad slots and every text. A default ships in assets/app_config.json.
 */
public class AppConfig {
    public String is_majia;
    public String is_review;
    public String is_youxun;
    public String scheme;
    public String super_ad_offon;
    public String game_url;
    public String vip_url;
    public String auto_play;
    /**
     * Text, not a number; a caller must parse it before any arithmetic and handle a value that is
     * null or not numeric.
     */
    public String init_number_people;
    public List<String> index_category_config;
    public WinConfig cpl_ad;
    public Deblocking deblocking;
    public DownloadConfig down_info;
    public Tips video_ad_popup;
    public ApkConfig apk_config;
    public PostConfigs ad_code_config;
    public TextConfig text_config;

    public String getIs_majia() {
        return is_majia;
    }

    public String getIs_review() {
        return is_review;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSuper_ad_offon() {
        return super_ad_offon;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getVip_url() {
        return vip_url;
    }

    public String getAuto_play() {
        return auto_play;
    }

    public String getInit_number_people() {
        return init_number_people;
    }

    public List<String> getIndex_category_config() {
        return index_category_config;
    }

    public WinConfig getCpl_ad() {
        return cpl_ad;
    }

    public Deblocking getDeblocking() {
        return deblocking;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public ApkConfig getApk_config() {
        return apk_config;
    }

    public PostConfigs getAd_code_config() {
        return ad_code_config;
    }

    public TextConfig getText_config() {
        return text_config;
    }
}
