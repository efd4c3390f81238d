package com.service.iReader.cartoon.bean;

/**
 * One reader comment on a book.
 */
public class Chat {
    public String name;
    public String avatar;
    public String time;
    public String content;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
