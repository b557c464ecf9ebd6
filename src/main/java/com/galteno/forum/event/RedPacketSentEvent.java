/*
 * Identifies where a red packet was sent: targetType picks the kind of target and targetId is the
 * id within that kind, both set once in the constructor.
 */
package com.galteno.forum.event;

import com.galteno.forum.entity.packet.SendPacketEntity;

/**
 * 发出了红包。
 */
public class RedPacketSentEvent {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public RedPacketSentEvent(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }
}
