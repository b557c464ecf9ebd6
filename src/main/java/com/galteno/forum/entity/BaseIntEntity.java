/*
 * Carries a result whose payload is a single int: ret and data default to 0 and text to null when
 * no setter is ever called.
 */
package com.galteno.forum.entity;

public class BaseIntEntity {
    private int ret;
    private String text;
    private int data;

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
