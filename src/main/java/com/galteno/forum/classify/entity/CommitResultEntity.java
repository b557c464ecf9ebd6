/*
 * Carries the values gathered for one commit: top placement type, days and cost, a Long cid, group
 * and category ids, a field JSON string, and location, position and infoId. Several fields start
 * at non-zero values, so a fresh instance is not all zeros: topType and location start at 1, and
 * position and infoId at -1.
 */
package com.galteno.forum.classify.entity;

import java.io.Serializable;

public class CommitResultEntity implements Serializable {

    /**
     * Starts at 1, so a caller that never calls setTopType still reads 1.
     */
    private int topType = 1;
    private int topDays;
    private int topCost;
    /**
     * A boxed Long, so it is null until set; unboxing getCid() into a long before that throws
     * NullPointerException.
     */
    private Long cid;

    private int groupId;
    private int categoryId;
    /**
     * Kept as an unparsed String; nothing here checks that it holds valid JSON.
     */
    private String fieldJson;
    /**
     * location and position have package access rather than private, so other classes in this
     * package can read or write them without the accessors.
     */
    int location = 1;
    int position = -1;
    /**
     * Starts at -1 rather than 0, so an instance whose setInfoId was never called can be told
     * apart from one set to 0.
     */
    private int infoId = -1;

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getFieldJson() {
        return fieldJson;
    }

    public void setFieldJson(String fieldJson) {
        this.fieldJson = fieldJson;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public int getTopDays() {
        return topDays;
    }

    public void setTopDays(int topDays) {
        this.topDays = topDays;
    }

    public int getTopCost() {
        return topCost;
    }

    public void setTopCost(int topCost) {
        this.topCost = topCost;
    }
}
