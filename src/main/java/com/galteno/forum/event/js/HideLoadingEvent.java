/*
 * Holds only the tag of the page whose loading indicator should be hidden.
 */
package com.galteno.forum.event.js;

/**
 * 网页要求隐藏加载中。
 */
public class HideLoadingEvent {
    private String tag;

    public HideLoadingEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
