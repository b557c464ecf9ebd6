/*
 * Holds the int platform code of a finished share, set once in the constructor.
 */
package com.galteno.forum.event.webview;

/**
 * 分享成功。type 为分享平台。
 */
public class ShareSuccessEvent {
    private int type;

    public ShareSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
