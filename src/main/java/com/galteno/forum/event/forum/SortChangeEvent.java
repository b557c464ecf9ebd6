/*
 * Carries the chosen theme-type id; getAction() returns the same constant string for every
 * instance.
 */
package com.galteno.forum.event.forum;

/**
 * 版块主题分类切换。
 */
public class SortChangeEvent {
    private int typeId;

    public SortChangeEvent(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /** 切换的是主题分类（列表不必恢复默认排序） */
    public String getAction() {
        return "THEME_CHANGE";
    }
}
