/*
 * Response wrapper with a status code, message text and a payload of an integer done, an addLog
 * string and a boolean noMore.
 */
package com.galteno.forum.classify.entity;

public class MyClassifyResultEntity {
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

    /**
     * Payload; it is null when the response carries none, so check getData() before reading these
     * fields.
     */
    public static class DataBean {
        private int done;
        private String addLog;
        /**
         * Boolean field, so its getter takes the isX form; it reads as false when never set.
         */
        private boolean noMore;

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public String getAddLog() {
            return addLog;
        }

        public void setAddLog(String addLog) {
            this.addLog = addLog;
        }

        public boolean isNoMore() {
            return noMore;
        }

        public void setNoMore(boolean noMore) {
            this.noMore = noMore;
        }
    }
}
