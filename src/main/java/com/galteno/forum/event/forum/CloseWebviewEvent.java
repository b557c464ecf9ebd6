/*
 * Asks to close the thread-detail page identified by tag, with jumpToMain as an int flag rather
 * than a boolean, fixed at construction.
 */
package com.galteno.forum.event.forum;

/**
 * 帖子详情网页要求关闭页面。jumpToMain 1: 同时回到首页。
 */
public class CloseWebviewEvent {
    private String tag;
    private int jumpToMain;

    public CloseWebviewEvent(String tag, int jumpToMain) {
        this.tag = tag;
        this.jumpToMain = jumpToMain;
    }

    public String getTag() {
        return tag;
    }

    public int getJumpToMain() {
        return jumpToMain;
    }
}
