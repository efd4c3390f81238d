/*
 * Carries the unlock dialog's settings as Strings with no defaults: money, titles, tips, bgm and
 * the close switches are read unchanged through getters, and a key missing from the config leaves
 * its field null.
 */
package com.service.iReader.index.entity;

/**
 * Texts and switches of the super unlock dialog.
 */
public class Deblocking {
    public String bgm;
    public String deblocking_submit;
    public String deblocking_tips;
    public String set_1_money;
    public String set_2_title;
    public String set_3_title;
    /**
     * show_close and show_close_display are separate keys, each a String that callers compare as
     * text.
     */
    public String show_close;
    public String show_close_display;
    public String sub_tab;
    public String sub_title1;
    public String text_attribute;
    public String tips;

    public String getBgm() {
        return bgm;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    /**
     * Held as text like every field here; a caller doing arithmetic with it must parse it first.
     */
    public String getSet_1_money() {
        return set_1_money;
    }

    public String getSet_2_title() {
        return set_2_title;
    }

    public String getSet_3_title() {
        return set_3_title;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getShow_close_display() {
        return show_close_display;
    }

    public String getSub_tab() {
        return sub_tab;
    }

    public String getSub_title1() {
        return sub_title1;
    }

    public String getText_attribute() {
        return text_attribute;
    }

    public String getTips() {
        return tips;
    }
}
