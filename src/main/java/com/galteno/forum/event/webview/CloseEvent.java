/*
 * Carries a single tag string, fixed at construction and readable through getTag.
 */
package com.galteno.forum.event.webview;

/**
 * 网页要求关闭页面。
 */
public class CloseEvent {
    private String tag;

    public CloseEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
