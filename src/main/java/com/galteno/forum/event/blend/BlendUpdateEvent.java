/*
 * Pairs a blended-list item id with a boolean like status; same fields as BlendChangeEvent but
 * kept as a separate type.
 */
package com.galteno.forum.event.blend;

/**
 * 混排列表中某条内容被更新（点赞状态）。
 */
public class BlendUpdateEvent {
    private int id;
    private boolean status;

    public BlendUpdateEvent(int id, boolean status) {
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
