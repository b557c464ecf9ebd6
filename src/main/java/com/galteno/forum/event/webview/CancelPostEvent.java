/*
 * Holds only the callbackName given at construction, which is read through its getter.
 */
package com.galteno.forum.event.webview;

/**
 * 取消了网页发起的发帖。
 */
public class CancelPostEvent {
    private String callbackName;

    public CancelPostEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
