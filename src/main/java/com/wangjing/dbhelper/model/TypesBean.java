/*
 * Holds one topic category of a forum section as plain fields, Serializable so it can be passed in
 * a Bundle or Intent. fid ties it to a section and pid to a parent row; uid ties it to a user. The
 * select flag is extra state a caller can set and read.
 */
package com.wangjing.dbhelper.model;

import java.io.Serializable;

/**
 * 版块主题分类（版块接口 JSON，也随帖子草稿存库）
 */
public class TypesBean implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after compatible field changes;
     * change it only when the stored form must stop matching.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private int uid;
    private int fid;
    private Long pid;
    private int typeid;
    private String typename;
    private int required;
    /**
     * Set and read only by callers; no method here changes it on its own.
     */
    private boolean select;

    public TypesBean() {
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

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
