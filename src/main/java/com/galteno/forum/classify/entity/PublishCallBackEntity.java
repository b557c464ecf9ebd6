/*
 * Response wrapper whose payload carries three integers: order_id, need_check and get_new_refresh.
 * The class attaches no meaning to any of them. Each reads as 0 when unset, so a reader cannot
 * tell a missing value from an explicit 0.
 */
package com.galteno.forum.classify.entity;

public class PublishCallBackEntity {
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
     * Payload; it is null if absent, so getData() needs a null check before the integers are read.
     */
    public static class DataBean {
        private int order_id;
        private int need_check;
        private int get_new_refresh;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getNeed_check() {
            return need_check;
        }

        public void setNeed_check(int need_check) {
            this.need_check = need_check;
        }

        public int getGet_new_refresh() {
            return get_new_refresh;
        }

        public void setGet_new_refresh(int get_new_refresh) {
            this.get_new_refresh = get_new_refresh;
        }
    }
}
