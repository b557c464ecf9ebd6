package com.galteno.forum.base.module;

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
}
