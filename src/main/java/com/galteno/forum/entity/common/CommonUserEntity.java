/*
 * Holds a user's uid, username, avatar and signature, an is_vip int flag and a list of tag
 * strings. Unlike ContactsDetailEntity, which also holds a uid and avatar, it is not Serializable.
 */
package com.galteno.forum.entity.common;

import java.util.List;

public class CommonUserEntity {
    private int uid;
    private String username;
    private String avatar;
    private String signature;
    private int is_vip;
    /**
     * Null until setTags is called; getTags returns the stored list itself.
     */
    private List<String> tags;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
