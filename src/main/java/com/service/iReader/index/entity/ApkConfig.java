package com.service.iReader.index.entity;

/**
 * Which site and build the request parameters name.
 */
public class ApkConfig {
    public String site_id;
    public String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}
