/*
 * Describes a successful reply: the thread id as a string, the reply text and an int replyType,
 * all fixed in the constructor and read through getters.
 */
package com.galteno.forum.event.forum;

/**
 * 回复帖子成功。replyType 0: 回复楼主。
 */
public class ForumReplySuccessEvent {
    private String tid;
    private String content;
    private int replyType;

    public ForumReplySuccessEvent(String tid, String content, int replyType) {
        this.tid = tid;
        this.content = content;
        this.replyType = replyType;
    }

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public int getReplyType() {
        return replyType;
    }
}
