/*
 * Carries one chat red-packet record: a target type from SendPacketEntity with a numeric target
 * id, pid, an int status, failureMsg and msg strings, a user's name, avatar and uid, plus eid and
 * emMessageId. Objects are filled either through the setters one field at a time or mostly at once
 * through the nine-argument constructor, after which eid and emMessageId still need their own
 * setters. Because the class is Serializable, a whole record can be written and read back with
 * Java serialization.
 */
package com.galteno.forum.entity.chat;

import com.galteno.forum.entity.packet.SendPacketEntity;

import java.io.Serializable;

public class ChatRedPacketEntity implements Serializable {
    /**
     * Fixed at 1, so Java serialization keeps reading older forms after fields change; a field
     * missing from the stream comes back as 0 or null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization writes this field as well, so the value's class must be serializable
     * unless the field is null.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;
    private int pid;
    private int status;
    private String failureMsg;
    private String msg;
    private String userName;
    private String userAvatar;
    private int uid;
    private String eid;
    private String emMessageId;

    /**
     * Leaves every int at 0 and every reference null; the setters then fill the fields.
     */
    public ChatRedPacketEntity() {
    }

    /**
     * Sets nine of the eleven fields; eid and emMessageId stay null until setEid and
     * setEmMessageId are called.
     */
    public ChatRedPacketEntity(SendPacketEntity.RedPacketTargetType targetType, int targetId, int pid, int status,
                               String failureMsg, String msg, String userName, String userAvatar, int uid) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.pid = pid;
        this.status = status;
        this.failureMsg = failureMsg;
        this.msg = msg;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.uid = uid;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String emMessageId) {
        this.emMessageId = emMessageId;
    }
}
