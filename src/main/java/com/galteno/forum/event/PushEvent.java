/*
 * Wraps a received Umeng UMessage, keeping the constructor's reference for getMessage() to return
 * unchanged.
 */
package com.galteno.forum.event;

import com.umeng.message.entity.UMessage;

/**
 * 收到友盟推送消息。
 */
public class PushEvent {
    private UMessage message;

    public PushEvent(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
