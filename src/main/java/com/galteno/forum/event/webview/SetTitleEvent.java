/*
 * Pairs a tag with the title text, both fixed in the constructor and read through getters.
 */
package com.galteno.forum.event.webview;

/**
 * 网页设置的标题。
 */
public class SetTitleEvent {
    private String tag;
    private String title;

    public SetTitleEvent(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
