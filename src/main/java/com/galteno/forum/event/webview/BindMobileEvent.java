/*
 * Carries the result of a phone binding back to the page identified by tag, which is fixed in the
 * constructor. Success defaults to false, and callbackName stays null until its setter runs.
 */
package com.galteno.forum.event.webview;

/**
 * 网页发起的绑定手机结束。
 */
public class BindMobileEvent {
    private String tag;
    private boolean success;
    private String callbackName;

    public BindMobileEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
