/*
 * Identifies an opened red packet by its target type and id, the same pair RedPacketSentEvent
 * carries, both fixed in the constructor.
 */
package com.galteno.forum.event.pai;

import com.galteno.forum.entity.packet.SendPacketEntity;

/**
 * 领取了红包。
 */
public class RedPacketOpenEvent {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public RedPacketOpenEvent(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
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
