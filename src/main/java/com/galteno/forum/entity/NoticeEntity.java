/*
 * Reply holder with an integer ret, a text message and a nested DataEntity of a number and a txt
 * string. Data stays null until set, so reading the number needs a null check first, while the
 * number itself defaults to 0.
 */
package com.galteno.forum.entity;

public class NoticeEntity {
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
     * This DataEntity is separate from the same-named nested classes in other entities of this
     * package, so imports must go through the right outer class.
     */
    public static class DataEntity {
        private int number;
        private String txt;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
