/*
 * Carries only callbackName, fixed at construction and read through its getter.
 */
package com.galteno.forum.event.webview;

/**
 * 网页打开的新网页页面已打开，回调 callbackName。
 */
public class JumpNewWebviewEvent {
    private String callbackName;

    public JumpNewWebviewEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
