/*
 * Wraps a response of status code, message text and a ClassifyPublishBean payload; the accessors
 * store and return the fields unchanged, and the payload stays null until set.
 */
package com.galteno.forum.classify.entity;

public class ClassifyPublishEntity {
    private int ret;
    private String text;
    private ClassifyPublishBean data;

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

    public ClassifyPublishBean getData() {
        return data;
    }

    public void setData(ClassifyPublishBean data) {
        this.data = data;
    }
}
