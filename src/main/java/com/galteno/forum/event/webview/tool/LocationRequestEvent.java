/*
 * Pairs a tag with the script callback name that should receive the location, both fixed at
 * construction.
 */
package com.galteno.forum.event.webview.tool;

/**
 * 网页请求定位。
 */
public class LocationRequestEvent {
    private String tag;
    private String callbackName;

    public LocationRequestEvent(String tag, String callbackName) {
        this.tag = tag;
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
