/*
 * Reports a thread-detail page's total page count and like count together with its tag, all fixed
 * in the constructor and read through getters.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页的总页数和点赞数。
 */
public class TotalPageEvent {
    private String tag;
    private int totalPage;
    private int likeCount;

    public TotalPageEvent(String tag, int totalPage, int likeCount) {
        this.tag = tag;
        this.totalPage = totalPage;
        this.likeCount = likeCount;
    }

    public String getTag() {
        return tag;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
