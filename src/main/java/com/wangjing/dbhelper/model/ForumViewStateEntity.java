/*
 * Pairs a post id (tid) with a vertical scroll offset and an int type code. Nothing in this class
 * keeps one row per tid, so that rule must be applied where rows are saved.
 */
package com.wangjing.dbhelper.model;

/**
 * 帖子页的浏览位置（按帖子 id 记录滚动位置）
 */
public class ForumViewStateEntity {

    private Long id;
    private int tid;
    private int scrollY;
    private int type;

    public ForumViewStateEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
