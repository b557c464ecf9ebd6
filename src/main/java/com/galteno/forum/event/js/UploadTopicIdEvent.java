/*
 * Records the page tag and the JS callback name that should receive the posting result, both fixed
 * in the constructor.
 */
package com.galteno.forum.event.js;

/**
 * 网页发起发帖，记下发帖结果的 js 回调。
 */
public class UploadTopicIdEvent {
    private String tag;
    private String callbackName;

    public UploadTopicIdEvent(String tag, String callbackName) {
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
