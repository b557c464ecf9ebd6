/*
 * Records a thread id and its new like state, each set through its own setter; liked stays false
 * until set.
 */
package com.galteno.forum.event.thread;

/**
 * 帖子点赞状态改变。
 */
public class ThreadLikeChangeEvent {
    private int tid;
    private boolean liked;

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
