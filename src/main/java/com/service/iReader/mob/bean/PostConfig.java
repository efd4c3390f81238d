/*
 * Plain holder for one ad slot, with a getter and setter per field and every value, numbers
 * included, kept as a String.
 */
package com.service.iReader.mob.bean;

/**
 * One ad slot from the config: its source, type, code and pick probability; is_click carries a watched ad's result.
 */
public class PostConfig {
    public String ad_source;
    public String ad_type;
    public String ad_code;
    /**
     * prob, show_index and delayed_second arrive as text; a caller picking or timing a slot must
     * parse them and handle a null or non-numeric value.
     */
    public String prob;
    public String show_index;
    public String delayed_second;
    public String is_click;

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getProb() {
        return prob;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public String getIs_click() {
        return is_click;
    }

    /**
     * Each setter overwrites the field in place, so the change is seen by every holder of this
     * same object, including the list in PostConfigs that holds it.
     */
    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }
}
