/*
 * Wraps a ret code and text around a data object that holds a uid, a text and an ext map.
 */
package com.galteno.forum.entity.pai;

import java.util.Map;

public class PaiChatEntity {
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
        private int uid;
        private String text;
        /**
         * ext values are untyped Objects, so each read needs a cast or an instanceof check. A
         * missing key and a key mapped to null both return null from get, and ext itself is null
         * until set.
         */
        private Map<String, Object> ext;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Map<String, Object> getExt() {
            return ext;
        }

        public void setExt(Map<String, Object> ext) {
            this.ext = ext;
        }
    }
}
