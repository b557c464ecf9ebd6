/*
 * Carries the result of a publish call: ret and text, plus a DataEntity holding an int tid and a
 * tips string.
 */
package com.galteno.forum.entity.forum;

public class ResultPublishForumEntity {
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

    /**
     * When data is null the tid cannot be read at all, and an unset tid reads 0, so a tid of 0 may
     * only mean the value was missing.
     */
    public static class DataEntity {
        private int tid;
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
