/*
 * Asks to reply to a local-circle comment: paiId is the post, replyId the comment being answered
 * and replyUserName that comment author's name, all fixed in the constructor.
 */
package com.galteno.forum.event.pai;

/**
 * 回复本地圈评论。
 */
public class ReplyRequestEvent {
    private int paiId;
    private int replyId;
    private String replyUserName;

    public ReplyRequestEvent(int paiId, int replyId, String replyUserName) {
        this.paiId = paiId;
        this.replyId = replyId;
        this.replyUserName = replyUserName;
    }

    public int getPaiId() {
        return paiId;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }
}
