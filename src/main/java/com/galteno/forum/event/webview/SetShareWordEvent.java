/*
 * Carries a tag, the script callback name and the share word, all fixed in the constructor and
 * exposed only through getters.
 */
package com.galteno.forum.event.webview;

/**
 * 网页设置的分享口令。
 */
public class SetShareWordEvent {
    private String tag;
    private String callbackName;
    private String shareWord;

    public SetShareWordEvent(String tag, String callbackName, String shareWord) {
        this.tag = tag;
        this.callbackName = callbackName;
        this.shareWord = shareWord;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getShareWord() {
        return shareWord;
    }
}
