/*
 * Holds only the tag of the thread-detail page that asks to write a comment.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页要求写评论。
 */
public class WriteCommentEvent {
    private String tag;

    public WriteCommentEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
