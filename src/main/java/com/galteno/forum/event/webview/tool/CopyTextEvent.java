/*
 * Pairs a tag with the text to copy, both fixed at construction and read through getters.
 */
package com.galteno.forum.event.webview.tool;

/**
 * 网页要求复制文本。
 */
public class CopyTextEvent {
    private String tag;
    private String text;

    public CopyTextEvent(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }
}
