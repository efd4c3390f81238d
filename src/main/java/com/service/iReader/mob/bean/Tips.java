package com.service.iReader.mob.bean;

/**
 * A hint shown over an ad; offon_window "1" switches it on.
 */
public class Tips {
    public String offon_window;
    public String content;

    public String getOffon_window() {
        return offon_window;
    }

    public String getContent() {
        return content;
    }
}
