/*
 * Plain row for one image in a post body: the uploaded key in url, its pixel size, its kind, and
 * two ordering numbers. position picks the body section and urlIndex the order inside that
 * section, so sorting by position and then urlIndex rebuilds the image order. contentId links the
 * row to its body entry, and uid to the owning user. No method does more than read or write one
 * field.
 */
package com.wangjing.dbhelper.model;

/**
 * 帖子正文图片（上传到七牛后的 key 与尺寸）
 */
public class ForumQiNiuKeyEntity {

    private Long id;
    private int uid;
    /** AddImgTextEntity 的 id */
    private Long contentId;
    private String url;
    /**
     * width and height are stored exactly as given; nothing here checks them against the image or
     * rejects zero.
     */
    private int width;
    private int height;
    /** 0 图片 1 GIF */
    private int type;
    /** 所在正文段序号 */
    private int position;
    /** 段内顺序 */
    private int urlIndex;

    public ForumQiNiuKeyEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }
}
