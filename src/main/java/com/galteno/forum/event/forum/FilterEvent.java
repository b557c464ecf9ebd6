/*
 * One type serves three filter messages told apart by tag; each fills a different subset of
 * fields, so readers should use only the fields that match the tag.
 */
package com.galteno.forum.event.forum;

import com.galteno.forum.entity.forum.ForumPlateFilterEntity;
import com.galteno.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/**
 * 版块筛选。tag "fliter_confirm"：在 type 所指的列表 tab（0 最新回复，1 最新发表）上选中了筛选项 filterId / filterKeyword；
 * "fliter_image"：列表带回的筛选项 sortList；"is_sort"：版块的主题分类 themeType 与是否强制分类 isSort。
 */
public class FilterEvent {
    private String tag;
    private int type;
    private int filterId;
    private String filterKeyword;
    private List<ForumPlateFilterEntity> sortList;
    private ThemeTypeEntity themeType;
    private int isSort;

    /**
     * Leaves every field at its default; tag and the other fields are then written by setters,
     * which the image and sort kinds need because their fields have no constructor parameters.
     */
    public FilterEvent() {
    }

    /**
     * Fills the filter-confirm fields in one step; sortList, themeType and isSort stay null, null
     * and 0.
     */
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

    public void setSortList(List<ForumPlateFilterEntity> sortList) {
        this.sortList = sortList;
    }

    public void setThemeType(ThemeTypeEntity themeType) {
        this.themeType = themeType;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }
}
