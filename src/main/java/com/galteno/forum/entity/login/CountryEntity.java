/*
 * Wraps the selectable country list in the same ret, text and data shape that the other response
 * classes here use; data is null, not an empty list, until set.
 */
package com.galteno.forum.entity.login;

import java.util.List;

/**
 * 可选的国家/地区与手机区号
 */
public class CountryEntity {
    private int ret;
    private String text;
    private List<CountryDetailEntity> data;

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

    public List<CountryDetailEntity> getData() {
        return data;
    }

    public void setData(List<CountryDetailEntity> data) {
        this.data = data;
    }
}
