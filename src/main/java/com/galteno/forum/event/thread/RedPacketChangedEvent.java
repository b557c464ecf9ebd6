package com.galteno.forum.event.thread;

/**
 * 帖子红包状态改变。
 */
public class RedPacketChangedEvent {
    private int targetType;
    private int targetId;

    public RedPacketChangedEvent(int targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
