/*
 * Pairs a tag with an int hide flag, both fixed at construction; any value other than 1 is left to
 * the receiver to interpret.
 */
package com.galteno.forum.event.webview;

/**
 * 网页控制顶部刷新按钮。hide 1 隐藏。
 */
public class RefreshVisibilityEvent {
    private String tag;
    private int hide;

    public RefreshVisibilityEvent(String tag, int hide) {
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
