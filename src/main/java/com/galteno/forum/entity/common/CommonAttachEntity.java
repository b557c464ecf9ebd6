/*
 * Holds one attachment: an int aid, the strings url and origin_url, int width and height, and an
 * int type. It is Serializable with a fixed serialVersionUID, so it can travel through Java
 * serialization.
 */
package com.galteno.forum.entity.common;

import java.io.Serializable;

public class CommonAttachEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int aid;
    private String url;
    /**
     * Set separately from url; nothing here fills one from the other.
     */
    private String origin_url;
    private int width;
    private int height;
    private int type;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
