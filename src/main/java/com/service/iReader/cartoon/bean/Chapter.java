/*
 * Holds one chapter's id, name, order, time, cover and book id, plus flags for free access and
 * reading state; the getters for the two flags fill in defaults when the stored value is null or
 * empty.
 */
package com.service.iReader.cartoon.bean;

import android.text.TextUtils;

public class Chapter {

    public String id;
    public String chapter_name;
    public String chapterorder;
    public String addtime;
    public String chaptercover;
    /**
     * free starts as "0", but getFree replaces a null or empty value with "1", so an explicitly
     * empty string reads back as "1" rather than "0".
     */
    public String free = "0";
    public String is_read;
    public String book_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    /**
     * getFree writes the default back into the field, so after one call the object holds "1" in
     * place of the empty value.
     */
    public String getFree() {
        if(TextUtils.isEmpty(free)){
            free = "1";
        }
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    /**
     * Follows the same pattern as getFree, but the fallback is "0": a null is_read is stored and
     * returned as "0".
     */
    public String getIs_read() {
        if(TextUtils.isEmpty(is_read)){
            is_read = "0";
        }
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
