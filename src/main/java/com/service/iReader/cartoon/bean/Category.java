package com.service.iReader.cartoon.bean;

/**
 * A category a book belongs to.
 */
public class Category {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
