/*
 * Carries a single tag, fixed at construction, with no other data.
 */
package com.galteno.forum.event.webview;

/**
 * 网页要求打开分享面板。
 */
public class ShareRequestEvent {
    private String tag;

    public ShareRequestEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
