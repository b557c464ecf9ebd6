/*
 * Describes one user in a list: an id, login and display names, an avatar, a signature, a follow
 * flag, a VIP id and a list of tag strings. Each is a plain property. The uid is a string, so
 * matching users needs string equality, not ==.
 */
package com.galteno.forum.entity;

import java.util.List;

/**
 * 用户列表（粉丝）中的一个用户
 */
public class FriendsEntity {
    private String uid;
    private String username;
    private String show_name;
    private String face;
    private String sign;
    /**
     * The follow state is an int flag, not a boolean, and reads 0 when unset.
     */
    private int is_follow;
    private int vipid;
    /**
     * The same list reference is stored and returned, so changes made through getTags show up in
     * this object. It is null if never set.
     */
    private List<String> tags;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
