package com.service.iReader.cartoon.bean;

/**
 * One banner image; width and height are the source image's size in px.
 */
public class Banners {
    public String id;
    public String img_url;
    public String jump_url;
    public String type;
    public String width;
    public String height;

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getType() {
        return type;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
