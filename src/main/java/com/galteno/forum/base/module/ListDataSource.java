/*
 * Holds two callback interfaces for paged lists. One carries page-level actions identified by an
 * int id; the other carries taps inside an item, identified by the item's module and list
 * position.
 */
package com.galteno.forum.base.module;

import com.galteno.forum.base.delegate.BaseDelegateAdapter;

/**
 * 分页列表的数据来源与列表之间的回调
 */
public class ListDataSource {

    /**
     * 列表页请求动作，actionId 为列表底部的状态（如 1106 加载失败后点击重试）
     */
    public interface OnPageActionListener {
        void onPageAction(int actionId);
    }

    /**
     * 列表项里的操作（如长按收藏项删除），delegateAdapter 为该项的模块，position 为它在列表中的位置
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseDelegateAdapter delegateAdapter, int position);
    }
}
