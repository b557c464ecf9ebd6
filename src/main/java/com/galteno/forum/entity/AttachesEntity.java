/*
 * Serializable data holder for one attachment. It carries an id, image URLs in two sizes, pixel
 * width and height, a numeric type, a direct string, and video and download URLs. Each field has a
 * plain getter and setter, with no checks or derived values.
 */
package com.galteno.forum.entity;

import java.io.Serializable;

public class AttachesEntity implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible field
     * changes. Changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int aid;
    private String url;
    private String big_url;
    /**
     * Width and height read 0 when unset, so code that divides by them for an aspect ratio must
     * guard against zero first.
     */
    private int width;
    private int height;
    private int type;
    private String direct;
    private String video_url;
    /** 视频的下载地址 */
    private String down_url;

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

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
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

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
