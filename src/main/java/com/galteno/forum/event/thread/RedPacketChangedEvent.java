/*
 * Identifies whose red packet changed by pairing a SendPacketEntity target type with a numeric id.
 * Both values are fixed at construction and afterwards can only be read.
 */
package com.galteno.forum.event.thread;

import com.galteno.forum.entity.packet.SendPacketEntity;

/**
 * 帖子红包状态改变。
 */
public class RedPacketChangedEvent {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public RedPacketChangedEvent(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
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
