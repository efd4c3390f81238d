/*
 * Holds six style values for a section, each a raw string: start and end colors, an angle, and
 * tab, more and category colors.
 */
package com.service.iReader.cartoon.bean;

public class ItemStyle {
    /**
     * Colors are kept as unparsed text, so any code applying them must convert them and decide
     * what to do with null or malformed values.
     */
    public String startColor;
    public String endColor;
    /**
     * angle is a string too, and nothing here limits its range.
     */
    public String angle;
    public String tabColor;
    public String moreColor;
    public String categoryColor;

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getTabColor() {
        return tabColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public String getMoreColor() {
        return moreColor;
    }

    public void setMoreColor(String moreColor) {
        this.moreColor = moreColor;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }
}
