/*
 * Carries a tag and two int codes, all fixed at construction. type picks the menu entry and
 * hideValue its visibility; values outside those documented are passed on unchecked.
 */
package com.galteno.forum.event.webview;

/**
 * 网页控制标题栏菜单。type 1: 分享按钮；hideValue 1 隐藏。
 */
public class HideMenuEvent {
    private String tag;
    private int type;
    private int hideValue;

    public HideMenuEvent(String tag, int type, int hideValue) {
        this.tag = tag;
        this.type = type;
        this.hideValue = hideValue;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getHideValue() {
        return hideValue;
    }
}
