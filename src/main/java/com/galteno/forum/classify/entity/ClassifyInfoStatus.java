/*
 * Holds an info's status inside a nested DataBean, alongside the usual ret and text. It is read as
 * getData().getStatus(), which needs data to be non-null.
 */
package com.galteno.forum.classify.entity;

/**
 * 分类信息的状态（fenlei/info-status）：status -1 已过期，-2 已下架
 */
public class ClassifyInfoStatus {
    private int ret;
    private String text;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
