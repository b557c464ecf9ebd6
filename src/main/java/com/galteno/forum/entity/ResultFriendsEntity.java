/*
 * Wraps a list of FriendsEntity items beside ret and text; data is null rather than empty when no
 * list was set, so callers must check it before iterating.
 */
package com.galteno.forum.entity;

import java.util.List;

/**
 * 用户列表（user/followers）
 */
public class ResultFriendsEntity {
    private int ret;
    private String text;
    private List<FriendsEntity> data;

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

    public List<FriendsEntity> getData() {
        return data;
    }

    public void setData(List<FriendsEntity> data) {
        this.data = data;
    }
}
