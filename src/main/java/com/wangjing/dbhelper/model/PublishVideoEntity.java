/*
 * Plain row for the video attached to a local post: the path or key in url, a cover, a separate
 * qiNiukey, and two integers w and h, all stored and returned without change.
 */
package com.wangjing.dbhelper.model;

/**
 * 本地圈动态的视频（Pai_PublishEntity.video）
 */
public class PublishVideoEntity {

    private Long id;
    /** 本地路径，上传后为七牛 key */
    private String url;
    private String cover;
    /**
     * Kept apart from url, so a caller can hold both the local path and the uploaded key on the
     * same row.
     */
    private String qiNiukey;
    private int w;
    private int h;

    public PublishVideoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getQiNiukey() {
        return qiNiukey;
    }

    public void setQiNiukey(String qiNiukey) {
        this.qiNiukey = qiNiukey;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
