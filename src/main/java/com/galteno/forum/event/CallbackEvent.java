/*
 * Immutable event pairing a callback function name with a tag string, both set once in the
 * constructor and readable through getters.
 */
package com.galteno.forum.event;

/**
 * 登录页关闭后回调网页的 js 函数。
 */
public class CallbackEvent {
    private String callbackName;
    private String tag;

    public CallbackEvent(String callbackName, String tag) {
        this.callbackName = callbackName;
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getTag() {
        return tag;
    }
}
