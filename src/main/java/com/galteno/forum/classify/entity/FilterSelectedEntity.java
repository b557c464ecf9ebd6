/*
 * Adapts one choice to the filter-tab library's BaseFilterBean. The offset serves as the numeric
 * id and, as a decimal string, as the sort key. The name serves as both item name and sort title.
 * The selection status is a plain int stored for the library.
 */
package com.galteno.forum.classify.entity;

import com.samluys.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * 筛选项下的一个选项（FilterMulSelectEntity 的 choices），offset 为 -1 表示“不限”。
 */
public class FilterSelectedEntity extends BaseFilterBean {

    private int offset;
    private String name;
    private int selecteStatus;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getId() {
        return offset;
    }

    @Override
    public String getItemName() {
        return name;
    }

    @Override
    public String getSortTitle() {
        return name;
    }

    /**
     * Returns null rather than an empty list, so this bean is a leaf and code walking children
     * must check for null.
     */
    @Override
    public List<?> getChildList() {
        return null;
    }

    @Override
    public int getSelecteStatus() {
        return selecteStatus;
    }

    @Override
    public void setSelecteStatus(int selecteStatus) {
        this.selecteStatus = selecteStatus;
    }

    /**
     * For example, an offset of 3 gives the key "3", and the -1 choice gives "-1".
     */
    @Override
    public String getSortKey() {
        return String.valueOf(offset);
    }
}
