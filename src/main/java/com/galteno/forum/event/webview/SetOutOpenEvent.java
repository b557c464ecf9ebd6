/*
 * Pairs a tag with an int hide flag, both fixed at construction; values other than 1 are left to
 * the receiver.
 */
package com.galteno.forum.event.webview;

/**
 * 网页控制分享面板中的“浏览器打开”。hide 1 隐藏。
 */
public class SetOutOpenEvent {
    private String tag;
    private int hide;

    public SetOutOpenEvent(String tag, int hide) {
        this.tag = tag;
        this.hide = hide;
    }

    public String getTag() {
        return tag;
    }

    public int getHide() {
        return hide;
    }
}
