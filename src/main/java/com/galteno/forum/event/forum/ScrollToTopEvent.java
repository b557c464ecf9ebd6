/*
 * Holds one tab type code with no setter, so the target tab is fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 版块中指定 tab（0 最新回复，1 最新发表，2 热门）的列表回到顶部。
 */
public class ScrollToTopEvent {
    private int tabType;

    public ScrollToTopEvent(int tabType) {
        this.tabType = tabType;
    }

    public int getTabType() {
        return tabType;
    }
}
