/*
 * Holds one image for a classified-info draft. The pair cid and typeId places it under one input
 * field of one draft, and FieldsInfoEntity carries such images in its in-memory images list. The
 * remaining values are stored exactly as set.
 */
package com.wangjing.dbhelper.model;

import java.io.Serializable;

/**
 * 分类信息发布的图片
 */
public class ClassifyPhotoEntity implements Serializable {

    /**
     * Fixed at 1 so serialized copies still read back after a recompile with compatible fields.
     * This includes copies nested in a FieldsInfoEntity's images list.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /** 草稿 id */
    private Long cid;
    /** 所属字段 field_id */
    private String typeId;
    private String key;
    private String url;
    private int width;
    private int height;
    private int sort;
    /**
     * width, height, sort and type are plain ints with no range check here, so any limits on them
     * are applied where they are set.
     */
    private int type;

    public ClassifyPhotoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
