/*
 * Holds a list of greeting entries behind a ret code and text; each PaiHiData carries the greeting
 * text and an int type. data stays null until set, so callers iterating it must check for null
 * first.
 */
package com.galteno.forum.entity.pai;

import java.util.List;

public class PaiHiEntity {
    private int ret;
    private String text;
    private List<PaiHiData> data;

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

    public List<PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiData> data) {
        this.data = data;
    }

    /**
     * 一条招呼语：text 文字，type 招呼语类型（发送时带给服务端）
     */
    public static class PaiHiData {
        private String text;
        private int type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
