/*
 * Pairs the tag of a thread-detail page with the page number it moved to, fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页翻页。
 */
public class PageChangeEvent {
    private String tag;
    private int page;

    public PageChangeEvent(String tag, int page) {
        this.tag = tag;
        this.page = page;
    }

    public String getTag() {
        return tag;
    }

    public int getPage() {
        return page;
    }
}
