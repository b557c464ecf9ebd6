/*
 * Holds ret and text plus a DataEntity that declares no fields, so data can only be null or an
 * empty object and carries no values.
 */
package com.galteno.forum.entity.gold;

public class JudgeNewGiftEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
    }
}
