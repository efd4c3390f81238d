package com.service.iReader.cartoon.bean;

/**
 * A tab of the home header; its title names a category.
 */
public class ClassTab {
    public String title;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
