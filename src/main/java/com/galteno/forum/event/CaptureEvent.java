/*
 * Carries a scan result back to the page that started it; the constructor fixes tag, callback name
 * and content, and with no setters the values stay as built.
 */
package com.galteno.forum.event;

/**
 * 扫一扫结果，回传给发起扫码的网页。content 为空表示取消。
 */
public class CaptureEvent {
    private String tag;
    private String callbackName;
    private String content;

    public CaptureEvent(String tag, String callbackName, String content) {
        this.tag = tag;
        this.callbackName = callbackName;
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getContent() {
        return content;
    }
}
