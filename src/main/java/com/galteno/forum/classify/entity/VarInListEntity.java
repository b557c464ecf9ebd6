/*
 * Holds the display values for one list card, each wrapped in ValueEntity, with images and tags in
 * ValueListEntity. Fields for different card kinds sit side by side in one class, and nothing here
 * requires any of them to be set. Every getter returns its field as is, with no default, so
 * callers must null-check before reading a value. No method combines or derives fields.
 */
package com.galteno.forum.classify.entity;

import com.galteno.forum.entity.AttachesEntity;

public class VarInListEntity {

    private ValueEntity title; //标题
    private ValueEntity mobile; //联系电话
    /**
     * The same ValueListEntity wrapper holds AttachesEntity elements here and String elements for
     * tags below.
     */
    private ValueListEntity<AttachesEntity> images; //图片信息
    private ValueListEntity<String> tags; //系统标签


    //公共字段
    private ValueEntity payment; //付款方式

    //车源字段
    private ValueEntity address; //归属地(车辆卡片)
    private ValueEntity price; //车价格(车辆卡片)
    /**
     * A ValueEntity, unlike the int position fields in ClassifyBottomEntity and
     * CommitResultEntity, so the two cannot be passed for each other.
     */
    private ValueEntity position; //车位置(车辆卡片)

    //货源字段
    private ValueEntity company; //公司名称(货源卡片头部)
    /**
     * dest and src are separate fields; nothing here ties them together or checks that both are
     * set.
     */
    private ValueEntity dest; //目的地(货源卡片)
    private ValueEntity src; //出发地(货源卡片)
    private ValueEntity start; //出发时间(货源卡片)
    private ValueEntity remarks; //备注

    //招聘字段
    private ValueEntity content; //内容

    public ValueEntity getTitle() {
        return title;
    }

    public void setTitle(ValueEntity title) {
        this.title = title;
    }

    public ValueEntity getMobile() {
        return mobile;
    }

    public void setMobile(ValueEntity mobile) {
        this.mobile = mobile;
    }

    public ValueListEntity<AttachesEntity> getImages() {
        return images;
    }

    public void setImages(ValueListEntity<AttachesEntity> images) {
        this.images = images;
    }

    public ValueListEntity<String> getTags() {
        return tags;
    }

    public void setTags(ValueListEntity<String> tags) {
        this.tags = tags;
    }

    public ValueEntity getAddress() {
        return address;
    }

    public void setAddress(ValueEntity address) {
        this.address = address;
    }

    public ValueEntity getPrice() {
        return price;
    }

    public void setPrice(ValueEntity price) {
        this.price = price;
    }

    public ValueEntity getPosition() {
        return position;
    }

    public void setPosition(ValueEntity position) {
        this.position = position;
    }

    public ValueEntity getPayment() {
        return payment;
    }

    public void setPayment(ValueEntity payment) {
        this.payment = payment;
    }

    public ValueEntity getCompany() {
        return company;
    }

    public void setCompany(ValueEntity company) {
        this.company = company;
    }

    public ValueEntity getDest() {
        return dest;
    }

    public void setDest(ValueEntity dest) {
        this.dest = dest;
    }

    public ValueEntity getSrc() {
        return src;
    }

    public void setSrc(ValueEntity src) {
        this.src = src;
    }

    public ValueEntity getStart() {
        return start;
    }

    public void setStart(ValueEntity start) {
        this.start = start;
    }

    public ValueEntity getRemarks() {
        return remarks;
    }

    public void setRemarks(ValueEntity remarks) {
        this.remarks = remarks;
    }

    public ValueEntity getContent() {
        return content;
    }

    public void setContent(ValueEntity content) {
        this.content = content;
    }
}
