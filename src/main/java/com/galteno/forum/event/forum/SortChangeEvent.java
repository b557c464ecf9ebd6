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
}
