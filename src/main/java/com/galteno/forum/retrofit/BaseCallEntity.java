/*
 * Generic response envelope: a numeric ret code and a text message come with a payload of type T,
 * held through plain getters and setters.
 */
package com.galteno.forum.retrofit;

public class BaseCallEntity<T> {
    private int ret;
    private String text;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
