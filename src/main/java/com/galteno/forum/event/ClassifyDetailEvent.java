/*
 * Gathers the page state that a classified-info detail page reports, filled field by field through
 * setters instead of a constructor. Nothing is required or validated, so a field whose setter is
 * never called keeps its Java default: 0 for the eight ints and null for tag.
 */
package com.galteno.forum.event;

/**
 * 分类信息详情网页传来的页面信息。
 */
public class ClassifyDetailEvent {
    /**
     * Identifies the page instance the values came from; it is null until setTag is called.
     */
    private String tag;
    private int ownerUid;
    private int infoId;
    private int collectStatus;
    private int replyCount;
    /**
     * listPageNo and listPageSize are stored exactly as given, with no range check, so 0 or
     * negative values pass through to readers unchanged.
     */
    private int listPageNo;
    private int listPageSize;
    private int shareMode;
    private int ownerFlag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setListPageNo(int listPageNo) {
        this.listPageNo = listPageNo;
    }

    public int getListPageNo() {
        return listPageNo;
    }

    public void setListPageSize(int listPageSize) {
        this.listPageSize = listPageSize;
    }

    public int getListPageSize() {
        return listPageSize;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public int getShareMode() {
        return shareMode;
    }

    public void setOwnerFlag(int ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public int getOwnerFlag() {
        return ownerFlag;
    }
}
