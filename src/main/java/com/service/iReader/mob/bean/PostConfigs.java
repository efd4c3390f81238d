/*
 * Groups the slots by position as six lists, each returned by its getter as held.
 */
package com.service.iReader.mob.bean;

import java.util.List;

/**
 * The ad slots of the config, one list per position.
 */
public class PostConfigs {
    /**
     * A position the config leaves out keeps a null list, so a caller should check before
     * iterating; an empty list means no slot for that position.
     */
    public List<PostConfig> ad_splash;
    public List<PostConfig> ad_banner;
    public List<PostConfig> ad_insert;
    public List<PostConfig> ad_reward;
    public List<PostConfig> ad_stream;
    public List<PostConfig> ad_full;

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }
}
