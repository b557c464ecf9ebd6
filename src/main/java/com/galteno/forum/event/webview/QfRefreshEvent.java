/*
 * Carries a single tag, fixed at construction, with no other data.
 */
package com.galteno.forum.event.webview;

/**
 * 网页要求刷新。
 */
public class QfRefreshEvent {
    private String tag;

    public QfRefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
