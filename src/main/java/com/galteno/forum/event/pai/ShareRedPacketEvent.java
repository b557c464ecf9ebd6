/*
 * Pairs a post id with the send-result data for a share red packet awaiting payment; the data
 * entity is kept by reference and returned unchanged.
 */
package com.galteno.forum.event.pai;

import com.galteno.forum.entity.wallet.SendShareRedPacketEntity;

/**
 * 给一条动态发了分享红包（还没支付）：targetId 为动态 id。
 */
public class ShareRedPacketEvent {
    private int targetId;
    private SendShareRedPacketEntity.DataEntity data;

    public ShareRedPacketEvent(int targetId, SendShareRedPacketEntity.DataEntity data) {
        this.targetId = targetId;
        this.data = data;
    }

    public int getTargetId() {
        return targetId;
    }

    public SendShareRedPacketEntity.DataEntity getData() {
        return data;
    }
}
