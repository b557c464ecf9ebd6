/*
 * One draft-box entry that holds the summary shown for a draft, along with its kind, state and a
 * time value. pid and publishId point at the matching full post row. Rows such as
 * AddImgTextEntity, FieldsInfoEntity and ImageEntity point back at this id through cid or draftId.
 */
package com.wangjing.dbhelper.model;

/**
 * 草稿箱条目
 */
public class MyDraftEntity {

    private Long id;
    /** 0 帖子 1 本地圈 2 分类信息 */
    private int type;
    /**
     * uid is text here, while AddImgTextEntity and Forum_PublishEntity keep it as an int. Matching
     * across these tables needs a conversion; for example, String.valueOf(5) gives "5" for
     * comparison.
     */
    private String uid;
    private String title;
    private String content;
    /** 版块 fid / 分类 id */
    private String typeId;
    private String typeName;
    private String cover;
    /** Pai_PublishEntity 的 id */
    private Long pid;
    /** Forum_PublishEntity 的 id */
    private Long publishId;
    /** 0 草稿 1 发送失败 2 已发布 3 被拒 */
    private int state;
    /**
     * time is a plain long that callers set; this class does not fix its unit.
     */
    private long time;

    public MyDraftEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getPublishId() {
        return publishId;
    }

    public void setPublishId(Long publishId) {
        this.publishId = publishId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
