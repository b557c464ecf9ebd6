/*
 * Pairs a page url with a vertical scroll offset and an int type code. Nothing in this class makes
 * url unique, so keeping one row per url must be done where rows are saved.
 */
package com.wangjing.dbhelper.model;

/**
 * 网页浏览位置（按 url 记录滚动位置）
 */
public class DiscoverViewStateEntity {

    private Long id;
    private String url;
    private int scrollY;
    private int type;

    public DiscoverViewStateEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
