/*
 * Carries one tab index; tabPosition reads 0 unless setTabPosition is called before the event is
 * read.
 */
package com.galteno.forum.event.forum;

/**
 * 刷新版块中指定 tab 的列表。
 */
public class FeedRefreshEvent {
    private int tabPosition;

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
