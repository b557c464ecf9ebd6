/*
 * Pairs a tag with an int platform code, both fixed at construction. The code is not range-checked
 * here, so a value outside the documented set reaches receivers as is.
 */
package com.galteno.forum.event.webview;

/**
 * 网页直接分享到指定平台。platform: 1 QQ 2 QQ空间 3 微信 4 朋友圈 5 微博 6 直接分享
 */
public class OpenShareEvent {
    private String tag;
    private int platform;

    public OpenShareEvent(String tag, int platform) {
        this.tag = tag;
        this.platform = platform;
    }

    public String getTag() {
        return tag;
    }

    public int getPlatform() {
        return platform;
    }
}
