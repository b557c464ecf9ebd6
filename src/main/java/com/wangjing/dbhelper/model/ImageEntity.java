/*
 * One image path tied to a draft through draftId, with its own row id; a draft's images are the
 * rows that share its draftId.
 */
package com.wangjing.dbhelper.model;

/**
 * 草稿图片
 */
public class ImageEntity {

    private Long id;
    private Long draftId;
    private String path;

    public ImageEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
