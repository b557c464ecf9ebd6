/*
 * A Serializable pair of field_id and value, with its own row id, that belongs to one draft
 * through cid.
 */
package com.wangjing.dbhelper.model;

import java.io.Serializable;

/**
 * 分类信息发布的隐藏字段（发布配置 JSON 的 extra，随草稿存库）
 */
public class ClassifyHiddenDataEntity implements Serializable {

    /**
     * Fixed at 1 so Java serialization keeps reading older serialized copies, provided the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /** 草稿 id */
    private Long cid;
    private String field_id;
    private String value;

    public ClassifyHiddenDataEntity() {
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

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
