/*
 * Carries an upload outcome back to a web page: callbackName names the JS function, tag the page,
 * data the result text and status the int code, all fixed at construction.
 */
package com.galteno.forum.event.js;

/**
 * 网页发起的上传结束，data 为回传给 js 的结果，status: 1 成功，0 失败。
 */
public class JsUploadEvent {
    private String callbackName;
    private String tag;
    private String data;
    private int status;

    public JsUploadEvent(String callbackName, String tag, String data, int status) {
        this.callbackName = callbackName;
        this.tag = tag;
        this.data = data;
        this.status = status;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getTag() {
        return tag;
    }

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
