/*
 * Bundles the outcome of closing the home column editor: the column entity, the fragment array,
 * the edited column list, the selected position, the click type and the edit flag. All six are
 * fixed in the constructor and read through getters only.
 */
package com.galteno.forum.event;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import com.galteno.forum.entity.column.HomeColumnsEntity;
import com.wangjing.dbhelper.model.ColumnEditEntity;
import java.util.List;

/**
 * 首页栏目编辑弹窗关闭时发出的编辑结果。
 */
public class ColumnResultEvent {
    private HomeColumnsEntity columnsEntity;
    private SparseArray<Fragment> fragments;
    private List<ColumnEditEntity> columns;
    private int currentPosition;
    private String clickType;
    private boolean edit; // 栏目是否有改动

    /**
     * Each reference is stored as passed, with no copy, so later changes the sender makes to the
     * list or the SparseArray are visible to anyone holding this event.
     */
    public ColumnResultEvent(HomeColumnsEntity columnsEntity, SparseArray<Fragment> fragments, List<ColumnEditEntity> columns, int currentPosition, String clickType, boolean edit) {
        this.columnsEntity = columnsEntity;
        this.fragments = fragments;
        this.columns = columns;
        this.currentPosition = currentPosition;
        this.clickType = clickType;
        this.edit = edit;
    }

    public HomeColumnsEntity getColumnsEntity() {
        return columnsEntity;
    }

    public List<ColumnEditEntity> getColumns() {
        return columns;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getClickType() {
        return clickType;
    }

    public boolean isEdit() {
        return edit;
    }
}
