/*
 * Wraps a free-text reason fixed at construction. The same event covers both failure and cancel,
 * so the reason string is the only way to tell them apart.
 */
package com.galteno.forum.event.webview;

/**
 * 分享失败或取消。
 */
public class ShareFailedEvent {
    private String failedReason;

    public ShareFailedEvent(String failedReason) {
        this.failedReason = failedReason;
    }

    public String getFailedReason() {
        return failedReason;
    }
}
