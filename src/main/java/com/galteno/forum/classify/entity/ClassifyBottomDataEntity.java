/*
 * Holds a ret code, a text message and a single ClassifyBottomEntity as data. It has plain
 * accessors with no logic, so data may be null.
 */
package com.galteno.forum.classify.entity;

public class ClassifyBottomDataEntity {
    private int ret;
    private String text;
    private ClassifyBottomEntity data;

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

    public ClassifyBottomEntity getData() {
        return data;
    }

    public void setData(ClassifyBottomEntity data) {
        this.data = data;
    }
}
