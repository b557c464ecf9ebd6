/*
 * Carries a greeting request: the originating page tag, the target user's uid and an int greeting
 * type, all fixed at construction.
 */
package com.galteno.forum.event.pai;

/**
 * 向用户打招呼。tag 为发起页面。
 */
public class PaiGreetEvent {
    private String tag;
    private int uid;
    private int type;

    public PaiGreetEvent(String tag, int uid, int type) {
        this.tag = tag;
        this.uid = uid;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}
