/*
 * Describes a packet to send: a target type and id, plus an eid, a message, a recipient name and a
 * head image name that are filled in through setters. The no-arg constructor leaves targetType
 * null and targetId 0, and the two-arg constructor sets only those two fields. As a Serializable
 * with serialVersionUID 1L, an instance can be passed or stored as a whole.
 */
package com.galteno.forum.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private RedPacketTargetType targetType;
    private int targetId;
    private String eid;
    private String packetMsg;
    private String toUserName;
    private String toHeadImageName;

    public SendPacketEntity() {
    }

    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPacketMsg() {
        return packetMsg;
    }

    public void setPacketMsg(String packetMsg) {
        this.packetMsg = packetMsg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToHeadImageName() {
        return toHeadImageName;
    }

    public void setToHeadImageName(String toHeadImageName) {
        this.toHeadImageName = toHeadImageName;
    }

    /**
     * Enum constants are serialized by name, so renaming one breaks reading older serialized
     * instances, while adding or reordering constants does not.
     */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_CHAT,
        RED_PACKET_TARGET_TYPE_GROUP,
        RED_PACKET_TARGET_TYPE_POST,
        RED_PACKET_TARGET_TYPE_PAI,
        RED_PACKET_TARGET_TYPE_CLASSIFY
    }
}
