/*
 * Wraps one response: an int ret, a text string and a BaseSettingDataEntity payload. Each is a
 * private field with a matching getter and setter. Until set, ret is 0 and the others are null.
 */
package com.galteno.forum.entity.home;

public class BaseSettingEntity {
    private int ret;
    private String text;
    private BaseSettingDataEntity data;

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

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
