/*
 * Pairs a tag with an int hide flag, both fixed at construction; values other than 1 are left to
 * the receiver.
 */
package com.galteno.forum.event.webview;

/**
 * 网页控制是否可分享。hide 1 隐藏分享。
 */
public class SetSharableEvent {
    private String tag;
    private int hide;

    public SetSharableEvent(String tag, int hide) {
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
