/*
 * Response wrapper whose payload is a plain list of strings beside the status code and message
 * text; the list is null, not empty, until setData is called.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class FuzzySearchEntity {
    private int ret;
    private String text;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
