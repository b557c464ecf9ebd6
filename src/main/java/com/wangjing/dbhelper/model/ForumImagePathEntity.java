/*
 * One image row of a pending forum post. publishId holds the parent Forum_PublishEntity id, which
 * Forum_PublishEntity.getImagePathList uses to find these rows. aid starts null and changes only
 * through setAid.
 */
package com.wangjing.dbhelper.model;

/**
 * 帖子的本地图片（Forum_PublishEntity.imagePathList），上传后记下 aid
 */
public class ForumImagePathEntity {

    private Long id;
    private Long publishId;
    private String localImagePath;
    private String aid;

    public ForumImagePathEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
