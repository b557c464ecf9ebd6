/*
 * Pairs a tag with the script callback name, both set once in the constructor and read back
 * through getters.
 */
package com.galteno.forum.event.webview;

/**
 * 网页发起发布本地圈，记下发布结果的 js 回调。
 */
public class PaiInfoEvent {
    private String tag;
    private String callbackName;

    public PaiInfoEvent(String tag, String callbackName) {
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
