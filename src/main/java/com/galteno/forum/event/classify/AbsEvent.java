/*
 * Names a callback requested by a classified-info page: tag identifies the page and functionName
 * the function to call back, both fixed in the constructor.
 */
package com.galteno.forum.event.classify;

/**
 * 分类信息网页的回调请求。
 */
public class AbsEvent {
    private String tag;
    private String functionName;

    public AbsEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }
}
