package com.service.iReader.index.entity;

/**
 * Where the more-chapters page sends the reader: an h5 page or an APK link.
 */
public class DownloadConfig {
    public String apk_name;
    public String apk_path;
    public String h5_url;
    public String package_name;

    public String getApk_name() {
        return apk_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getPackage_name() {
        return package_name;
    }
}
