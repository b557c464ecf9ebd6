/*
 * A plain data holder for one content segment of a post draft. publishId and cid link it to its
 * parent rows, and uid, position and the two text fields are kept exactly as set.
 */
package com.wangjing.dbhelper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子正文的一段（文字 + 图片），草稿存库；imagePath 不入库，由调用方填充
 */
public class AddImgTextEntity {

    private Long id;
    private int uid;
    /** Forum_PublishEntity 的 id */
    private Long publishId;
    /** MyDraftEntity 的 id */
    private Long cid;
    private String inputContent;
    private String atContent;
    private int position;
    /**
     * Starts null, so getImagePath returns null until setImagePath or addImage supplies a list.
     */
    private List<ForumQiNiuKeyEntity> imagePath;

    public AddImgTextEntity() {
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

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    public void addImage(ForumQiNiuKeyEntity image) {
        // The list is created on the first add, so two addImage calls on a new entity give a new
        // ArrayList of size 2. After setImagePath, images are appended to the caller's own list,
        // which therefore changes too.
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }
}
