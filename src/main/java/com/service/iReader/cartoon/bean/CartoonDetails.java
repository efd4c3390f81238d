/*
 * Holds the full record for one comic: identity, text, cover image locations, status and counter
 * strings, plus its categories, chapter list and comments. Every field is public and starts as
 * null, so values come either from direct field writes or from the setters, and the getters apply
 * no defaults or checks. All scalar fields are String, including those named like counts or times,
 * so callers that need numbers must parse them and cope with null.
 */
package com.service.iReader.cartoon.bean;

import java.util.List;

public class CartoonDetails {

    /**
     * id is a plain string; nothing here checks that it is present or unique.
     */
    public String id;
    public String title;
    public String intro;
    public String hot;
    public String status;
    /**
     * cover and coverl each have a companion *_down_path field; the class keeps each pair
     * independent and never derives one value from the other.
     */
    public String cover;
    public String cover_down_path;
    public String coverl;
    public String coverl_down_path;
    public String follow;
    public String read;
    /**
     * addtime is kept as raw text; no parsing or format check happens here.
     */
    public String addtime;
    public String sort;
    /**
     * hot and hot_const are separate fields with no link enforced between them.
     */
    public String hot_const;
    public String view_num;
    public String up_num;
    public String free_num;
    public String last_volume;
    public String fullflag_other;
    /**
     * old_book_id sits beside id as a separate value; this class does not map one to the other.
     */
    public String old_book_id;
    public String user_up;
    public String record_id;
    public String type;
    /**
     * The three list getters return the stored list itself, so changes made through a returned
     * list show up in this object; a list that was never set stays null, not empty.
     */
    public List<Category> category;
    /**
     * Each Chapter fills in its own defaults for free and is_read when those are read through its
     * getters, not when the chapter is stored here.
     */
    public List<Chapter> chapters;
    /**
     * comment is a list of Chat entries, set and read as a whole.
     */
    public List<Chat> comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public String getCoverl() {
        return coverl;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getUp_num() {
        return up_num;
    }

    public void setUp_num(String up_num) {
        this.up_num = up_num;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public String getUser_up() {
        return user_up;
    }

    public void setUser_up(String user_up) {
        this.user_up = user_up;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<Chat> getComment() {
        return comment;
    }

    public void setComment(List<Chat> comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
