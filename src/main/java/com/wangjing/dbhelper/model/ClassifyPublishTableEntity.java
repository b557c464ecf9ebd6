/*
 * Holds the publish parameters of one classified-info draft, tied to the draft through cid. It
 * contains no logic, so any checking of these values happens in the code that fills or reads it.
 */
package com.wangjing.dbhelper.model;

import java.util.List;

/**
 * 分类信息发布草稿的发布参数
 */
public class ClassifyPublishTableEntity {

    private Long id;
    /** 草稿 id */
    private Long cid;
    private int categoryId;
    private int groupId;
    private String title;
    /**
     * cost and days are text, kept exactly as given, while publish_cost is a float. A decimal such
     * as 0.1 has no exact float form, so the stored publish_cost can differ slightly from the
     * typed figure.
     */
    private String cost;
    private String days;
    private String notice;
    private String tips;
    /**
     * allow_top and publish_payment are plain ints with no range check in this class.
     */
    private int allow_top;
    private int publish_payment;
    private float publish_cost;
    private String mobile;
    private String sep;
    /**
     * A list cannot fill one SQLite column by itself. StringListConverter shows how a List<String>
     * becomes JSON array text, for example ["3","7"] for two ids, and is read back into a list.
     */
    private List<String> field_ids;

    public ClassifyPublishTableEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAllow_top() {
        return allow_top;
    }

    public void setAllow_top(int allow_top) {
        this.allow_top = allow_top;
    }

    public int getPublish_payment() {
        return publish_payment;
    }

    public void setPublish_payment(int publish_payment) {
        this.publish_payment = publish_payment;
    }

    public float getPublish_cost() {
        return publish_cost;
    }

    public void setPublish_cost(float publish_cost) {
        this.publish_cost = publish_cost;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public List<String> getField_ids() {
        return field_ids;
    }

    public void setField_ids(List<String> field_ids) {
        this.field_ids = field_ids;
    }
}
