package com.galteno.forum.event.forum;

/**
 * 版块筛选。tag "fliter_confirm"：在 type 所指的列表 tab（0 最新回复，1 最新发表）上选中了筛选项 filterId / filterKeyword。
 */
public class FilterEvent {
    private String tag;
    private int type;
    private int filterId;
    private String filterKeyword;

    public FilterEvent() {
    }

    public FilterEvent(String tag, int type, int filterId, String filterKeyword) {
        this.tag = tag;
        this.type = type;
        this.filterId = filterId;
        this.filterKeyword = filterKeyword;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getFilterKeyword() {
        return filterKeyword;
    }
}
