/*
 * Holds a ret code, a text message and a list of GroupInfoEntity as data. It has plain accessors
 * only, so data may be null.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class ClassifyGroupInfoEntity {
    private int ret;
    private String text;
    private List<GroupInfoEntity> data;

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

    public List<GroupInfoEntity> getData() {
        return data;
    }

    public void setData(List<GroupInfoEntity> data) {
        this.data = data;
    }
}
