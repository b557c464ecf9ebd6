/*
 * Holds one item of a service push: its int type and pushAt string, an int dividerType, title,
 * cover and direct strings, and int width and height. It repeats the type and pushAt fields of
 * ServiceMessageEntity, and no code here keeps the two in step.
 */
package com.galteno.forum.entity.chat.service;

/**
 * 服务号推送里的一条内容
 */
public class ServiceItemEntity {
    private int type;
    private String pushAt;
    private int dividerType;
    private String title;
    private String cover;
    private String direct;
    /**
     * Width and height are 0 until set, so integer division by height for an item whose size was
     * never set throws ArithmeticException.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPushAt() {
        return pushAt;
    }

    public void setPushAt(String pushAt) {
        this.pushAt = pushAt;
    }

    public int getDividerType() {
        return dividerType;
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
