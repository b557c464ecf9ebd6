/*
 * Carries a reply sort or filter change from a thread-detail page, with sort, order and filter as
 * three independent ints fixed in the constructor beside the page tag.
 */
package com.galteno.forum.event;

/**
 * 帖子详情网页切换了回复的排序 / 筛选。
 */
public class ForumSortChangeEvent {
    private String tag;
    private int sort;
    private int order;
    private int filter;

    public ForumSortChangeEvent(String tag, int sort, int order, int filter) {
        this.tag = tag;
        this.sort = sort;
        this.order = order;
        this.filter = filter;
    }

    public String getTag() {
        return tag;
    }

    public int getSort() {
        return sort;
    }

    public int getOrder() {
        return order;
    }

    public int getFilter() {
        return filter;
    }
}
