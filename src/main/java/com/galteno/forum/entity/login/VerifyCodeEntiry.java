/*
 * Wraps a single int open in DataEntity beside ret and text; open reads 0 both when it was 0 and
 * when it was never set.
 */
package com.galteno.forum.entity.login;

public class VerifyCodeEntiry {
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
        /**
         * Callers reading open must first check that getData is not null.
         */
        private int open;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
