/*
 * One image path tied to its parent through paiId. Unlike ForumImagePathEntity it keeps no upload
 * id, only the path and its row keys.
 */
package com.wangjing.dbhelper.model;

/**
 * 本地圈动态的图片（Pai_PublishEntity.imagePath）
 */
public class ImagePathEntity {

    private Long id;
    private Long paiId;
    private String path;

    public ImagePathEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaiId() {
        return paiId;
    }

    public void setPaiId(Long paiId) {
        this.paiId = paiId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
