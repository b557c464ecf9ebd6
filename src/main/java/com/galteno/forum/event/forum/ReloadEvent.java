/*
 * Holds the tab type whose thread list should reload, fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 重新加载版块帖子列表。type 为 tab。
 */
public class ReloadEvent {
    private int type;

    public ReloadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
