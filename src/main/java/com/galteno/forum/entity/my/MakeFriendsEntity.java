/*
 * Wraps one MakeFriendsData payload beside ret and text; getData is null when no payload was set,
 * so check it before reading.
 */
package com.galteno.forum.entity.my;

public class MakeFriendsEntity {
    private int ret;
    private String text;
    private MakeFriendsData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }
}
