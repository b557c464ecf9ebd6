/*
 * Reports a follow change from a thread-detail page along with the JS callback name to answer on;
 * followState is an int code, fixed at construction with tag and callback.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页关注 / 取消关注作者。followState 1: 关注。
 */
public class FollowUserEvent {
    private String tag;
    private String callbackName;
    private int followState;

    public FollowUserEvent(String tag, String callbackName, int followState) {
        this.tag = tag;
        this.callbackName = callbackName;
        this.followState = followState;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public int getFollowState() {
        return followState;
    }
}
