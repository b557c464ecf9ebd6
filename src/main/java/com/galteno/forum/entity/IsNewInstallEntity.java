/*
 * Wraps a server reply: ret, text and a nested IsNewInstallData holding one integer is_new_install
 * flag, read through getData().getIs_new_install(). Data may be null, so that chain needs a null
 * check.
 */
package com.galteno.forum.entity;

/**
 * 本机是否为新安装（新安装可填写渠道号）
 */
public class IsNewInstallEntity {
    private int ret;
    private String text;
    private IsNewInstallData data;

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

    public IsNewInstallData getData() {
        return data;
    }

    public void setData(IsNewInstallData data) {
        this.data = data;
    }

    /**
     * The flag is an int and defaults to 0 when it is never set.
     */
    public static class IsNewInstallData {
        private int is_new_install;

        public int getIs_new_install() {
            return is_new_install;
        }

        public void setIs_new_install(int is_new_install) {
            this.is_new_install = is_new_install;
        }
    }
}
