/*
 * Response wrapper whose payload reports two limits, each as an integer status with a matching
 * text: an overate pair and an open_category pair. Each status and text is stored on its own, so
 * nothing keeps a status consistent with its text. Unset statuses read as 0 and unset texts as
 * null.
 */
package com.galteno.forum.classify.entity;

public class PublishLimitEntity {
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
     * Payload; it is null when the response carries none, so check it before reading either pair.
     */
    public static class DataBean {
        private int overate_status;
        private String overate_text;
        private int open_category_status;
        private String open_category_text;

        public int getOverate_status() {
            return overate_status;
        }

        public void setOverate_status(int overate_status) {
            this.overate_status = overate_status;
        }

        public String getOverate_text() {
            return overate_text;
        }

        public void setOverate_text(String overate_text) {
            this.overate_text = overate_text;
        }

        public int getOpen_category_status() {
            return open_category_status;
        }

        public void setOpen_category_status(int open_category_status) {
            this.open_category_status = open_category_status;
        }

        public String getOpen_category_text() {
            return open_category_text;
        }

        public void setOpen_category_text(String open_category_text) {
            this.open_category_text = open_category_text;
        }
    }
}
