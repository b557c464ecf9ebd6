/*
 * Holds one contact's uid, nickname and avatar; ResultContactsEntity groups these under a letter,
 * and being Serializable a single contact can pass through Java serialization.
 */
package com.galteno.forum.entity.chat;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人
 */
public class ContactsDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int uid;
    private String nickname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
