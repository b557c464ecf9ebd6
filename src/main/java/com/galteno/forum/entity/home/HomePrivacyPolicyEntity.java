/*
 * Wraps a response whose payload is a single string rather than an object: an int ret plus text
 * and data, each with a getter and setter. Data stays null until set.
 */
package com.galteno.forum.entity.home;

public class HomePrivacyPolicyEntity {
    private int ret;
    private String text;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
