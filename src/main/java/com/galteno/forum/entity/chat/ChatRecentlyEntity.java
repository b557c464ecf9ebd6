/*
 * Serializable holder for one chosen chat: an id string, a display name, an avatar and an integer
 * type. The no-argument constructor with setters allows filling it field by field, and the
 * four-argument constructor sets everything at once.
 */
package com.galteno.forum.entity.chat;

import java.io.Serializable;

/**
 * 分享/转发时选中的一个聊天：单聊为对方 uid，群聊为环信群 id
 */
public class ChatRecentlyEntity implements Serializable {

    /**
     * Holds either kind of id depending on type, so type must be checked before this value is
     * used.
     */
    private String uid;
    private String userName;
    private String userAvatar;
    /** 0 单聊，1 群聊 */
    private int type;

    public ChatRecentlyEntity() {
    }

    public ChatRecentlyEntity(String uid, String userName, String userAvatar, int type) {
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
