/*
 * Holds a ret code, a text message and a list of CategoryDetailEntity as data. There are getters
 * and setters only, with no checks, so data stays null unless it is set.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class AllCategoryEntity {
    private int ret;
    private String text;
    private List<CategoryDetailEntity> data;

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

    public List<CategoryDetailEntity> getData() {
        return data;
    }

    public void setData(List<CategoryDetailEntity> data) {
        this.data = data;
    }
}
