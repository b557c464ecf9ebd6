/*
 * Holds the functionName string given at construction and has no other state.
 */
package com.galteno.forum.event.webview;

/**
 * 网页页面关闭，通知打开它的页面回调 functionName。
 */
public class CloseFunctionEvent {
    private String functionName;

    public CloseFunctionEvent(String functionName) {
        this.functionName = functionName;
    }
}
