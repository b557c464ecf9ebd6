/*
 * Response model with a ret code, a text message and a nested data object holding three int
 * binding flags. Callers read a flag through getData, which returns null until setData runs.
 */
package com.galteno.forum.entity.wallet;

/**
 * 当前账号绑定的第三方账号（QQ、微信、微博，1 为已绑定）
 */
public class BindThirdEntity {
    private int ret;
    private String text;
    private BindThirdData data;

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

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /**
     * Each flag is an int rather than a boolean, so a missing value reads as 0, not the value 1
     * that marks a bound account.
     */
    public static class BindThirdData {
        private int is_bind_qq;
        private int is_bind_wx;
        private int is_bind_wb;

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
