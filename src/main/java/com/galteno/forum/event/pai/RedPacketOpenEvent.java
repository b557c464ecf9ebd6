package com.galteno.forum.event.pai;

/**
 * 领取了红包。
 */
public class RedPacketOpenEvent {
    private int targetType;
    private int targetId;

    public RedPacketOpenEvent(int targetType, int targetId) {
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
