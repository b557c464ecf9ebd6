/*
 * Serializable bundle of share parameters: a title, text, an image URL, a user name and path pair,
 * and an integer share_model, each a plain property. Because it is Serializable it can be put into
 * an Intent extra or a Bundle.
 */
package com.galteno.forum.entity;

import java.io.Serializable;

public class WxParams implements Serializable {
    /**
     * The fixed UID keeps earlier serialized forms readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String text;
    private String imageUrl;
    private String wxUserName;
    private String wxPath;
    private int share_model;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public int getShare_model() {
        return share_model;
    }

    public void setShare_model(int share_model) {
        this.share_model = share_model;
    }
}
