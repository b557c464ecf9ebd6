/*
 * Carries a page tag and the JS callback name that should receive the clipboard-check result, both
 * set in the constructor.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页请求校验剪贴板口令。
 */
public class PingThreadEvent {
    private String tag;
    private String callbackName;

    public PingThreadEvent(String tag, String callbackName) {
        this.tag = tag;
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
