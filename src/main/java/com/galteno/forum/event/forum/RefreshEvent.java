/*
 * Holds the tab type whose thread list should refresh, fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 刷新版块帖子列表。type 为 tab。
 */
public class RefreshEvent {
    private int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
