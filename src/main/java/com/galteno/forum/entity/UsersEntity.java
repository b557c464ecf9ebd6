/*
 * Wraps one UserDataEntity beside ret and text; getData returns the same object that was passed to
 * setData, or null if none was set.
 */
package com.galteno.forum.entity;

import com.wangjing.dbhelper.model.UserDataEntity;

public class UsersEntity {
    private int ret;
    private String text;
    private UserDataEntity data;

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

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
