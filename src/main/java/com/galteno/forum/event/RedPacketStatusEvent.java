/*
 * Carries a status change for one user envelope, with the id and status written by setters and
 * read back by matching getters.
 */
package com.galteno.forum.event;

/**
 * 红包状态改变（5: 已领取）。
 */
public class RedPacketStatusEvent {
    private int userEnvelopeId;
    private int status;

    public void setUserEnvelopeId(int userEnvelopeId) {
        this.userEnvelopeId = userEnvelopeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserEnvelopeId() {
        return userEnvelopeId;
    }

    public int getStatus() {
        return status;
    }
}
