/*
 * Serializable bean of three ints, type, toUid and targetId, each reading 0 until set, and the
 * class gives none of them a range.
 */
package com.galteno.forum.entity.gift;

import java.io.Serializable;

public class GiftSourceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private int toUid;
    /**
     * Independent of type here; pairing the two is up to the code that reads both.
     */
    private int targetId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
