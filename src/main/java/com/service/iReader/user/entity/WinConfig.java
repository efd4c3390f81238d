package com.service.iReader.user.entity;

/**
 * The float window over every screen; is_forbid "1" shows it.
 */
public class WinConfig {
    public String is_forbid;
    public String title;
    public String url;

    public String getIs_forbid() {
        return is_forbid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
