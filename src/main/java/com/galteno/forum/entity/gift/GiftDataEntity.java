/*
 * Plain bean with gift_id and num as ints that read 0 until set, and name and cover as strings
 * that read null until set.
 */
package com.galteno.forum.entity.gift;

/**
 * 收到的一种礼物与个数
 */
public class GiftDataEntity {
    private int gift_id;
    private String name;
    private String cover;
    /**
     * An int, so the count caps at 2147483647 and a larger value cannot be held.
     */
    private int num;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
