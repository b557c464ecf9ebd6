/*
 * One gift entry: an int count and a cover string, defaulting to 0 and null.
 */
package com.galteno.forum.entity.my;

public class HeadGiftsItemEntity {
    private int num;
    private String cover;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
