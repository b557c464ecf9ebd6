package com.galteno.forum.event;

/**
 * 发出了红包。
 */
public class RedPacketSentEvent {
    private int targetType;
    private int targetId;

    public RedPacketSentEvent(int targetType, int targetId) {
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
