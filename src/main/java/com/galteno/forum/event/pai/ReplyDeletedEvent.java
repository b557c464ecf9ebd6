/*
 * Pairs the deleted reply's id with its list position, both fixed at construction; the position is
 * stored as given, with no range check.
 */
package com.galteno.forum.event.pai;

/**
 * 删除了一条本地圈评论。
 */
public class ReplyDeletedEvent {
    private int replyId;
    private int position;

    public ReplyDeletedEvent(int replyId, int position) {
        this.replyId = replyId;
        this.position = position;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getPosition() {
        return position;
    }
}
