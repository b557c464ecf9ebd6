/*
 * Pairs a blended-list item id with its new boolean like status, both fixed in the constructor.
 */
package com.galteno.forum.event.blend;

/**
 * 混排列表中某条内容的点赞状态改变。
 */
public class BlendChangeEvent {
    private int id;
    private boolean status;

    public BlendChangeEvent(int id, boolean status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public boolean getStatus() {
        return status;
    }
}
