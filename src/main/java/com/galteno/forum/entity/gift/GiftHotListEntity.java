/*
 * Plain bean with int uid and is_vip fields plus username, avatar, rank and hot strings.
 */
package com.galteno.forum.entity.gift;

/**
 * 送礼榜的一行：名次、送礼人与热度
 */
public class GiftHotListEntity {
    private int uid;
    private String username;
    private String avatar;
    /**
     * An int with no range kept here; it reads 0 until set.
     */
    private int is_vip;
    /**
     * rank and hot are Strings, not numbers, so sorting rows by them as text puts "10" before "9".
     * Parse them first to get numeric order.
     */
    private String rank;
    private String hot;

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

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
