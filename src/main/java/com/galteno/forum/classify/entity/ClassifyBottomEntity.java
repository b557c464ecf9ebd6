/*
 * Groups the state for one item identified by info_id: counters and int flags, an optional
 * top-placement pricing block, a status block, a list of refresh price options, and the item's
 * position, index and expiry. TopPaymentBean and refresh_payment both use PaymentBean, so one
 * price-option type describes global top, channel top and refresh choices alike. Each nested class
 * implements Serializable as well, which Java serialization needs for every object reached from a
 * serialized instance. Fields start at Java defaults (zero, false, null) and no method derives one
 * value from another.
 */
package com.galteno.forum.classify.entity;

import java.io.Serializable;
import java.util.List;

public class ClassifyBottomEntity implements Serializable {

    private int allow_info_modify;
    private int allow_share_reward;
    /**
     * An int count with no bound enforced here; the setter accepts any value, negatives included.
     */
    private int refresh_left;
    private TopPaymentBean top_payment;
    private InfoBean info;
    private int position;
    private int index;
    /**
     * Kept as a raw String; no parsing or format check happens in this class.
     */
    private String expire_at;
    private int info_id;

    /**
     * Null until set; getRefresh_payment returns this same list, so callers sharing it see each
     * other's changes.
     */
    private List<PaymentBean> refresh_payment;

    public int getAllow_info_modify() {
        return allow_info_modify;
    }

    public void setAllow_info_modify(int allow_info_modify) {
        this.allow_info_modify = allow_info_modify;
    }

    public int getAllow_share_reward() {
        return allow_share_reward;
    }

    public void setAllow_share_reward(int allow_share_reward) {
        this.allow_share_reward = allow_share_reward;
    }

    public int getRefresh_left() {
        return refresh_left;
    }

    public void setRefresh_left(int refresh_left) {
        this.refresh_left = refresh_left;
    }

    public TopPaymentBean getTop_payment() {
        return top_payment;
    }

    public void setTop_payment(TopPaymentBean top_payment) {
        this.top_payment = top_payment;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<PaymentBean> getRefresh_payment() {
        return refresh_payment;
    }

    public void setRefresh_payment(List<PaymentBean> refresh_payment) {
        this.refresh_payment = refresh_payment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    /**
     * Keeps two separate PaymentBean lists, one for global and one for channel scope, beside an
     * int allow_top; either list stays null if never set, so read them with a null check.
     */
    public static class TopPaymentBean implements Serializable {
        private int allow_top;
        private List<PaymentBean> global_top;
        private List<PaymentBean> channel_top;

        public List<PaymentBean> getGlobal_top() {
            return global_top;
        }

        public void setGlobal_top(List<PaymentBean> global_top) {
            this.global_top = global_top;
        }

        public List<PaymentBean> getChannel_top() {
            return channel_top;
        }

        public void setChannel_top(List<PaymentBean> channel_top) {
            this.channel_top = channel_top;
        }

        public int getAllow_top() {
            return allow_top;
        }

        public void setAllow_top(int allow_top) {
            this.allow_top = allow_top;
        }
    }

    /**
     * done is an int while top_effective is a boolean, so the first is compared against a value
     * and the second tested directly.
     */
    public static class InfoBean implements Serializable {

        private int done;
        private boolean top_effective;
        private String top_info;

        public String getTop_info() {
            return top_info;
        }

        public void setTop_info(String top_info) {
            this.top_info = top_info;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public boolean isTop_effective() {
            return top_effective;
        }

        public void setTop_effective(boolean top_effective) {
            this.top_effective = top_effective;
        }
    }

    /**
     * cost is a String while payment_cost is a float, so one price can be held in two forms;
     * nothing here keeps them in step.
     */
    public static class PaymentBean implements Serializable {

        private String cost;
        private int days;
        private String pretty;
        private int times;
        private int payment_type;
        private float payment_cost;

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        /**
         * Null-safe getter: after setPretty(null), or with no setter call, it returns "" while the
         * field itself stays null, so callers can call String methods on the result without a
         * check.
         */
        public String getPretty() {
            if (pretty != null) {
                return pretty;
            }
            return "";
        }

        public void setPretty(String pretty) {
            this.pretty = pretty;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(int payment_type) {
            this.payment_type = payment_type;
        }

        public float getPayment_cost() {
            return payment_cost;
        }

        public void setPayment_cost(float payment_cost) {
            this.payment_cost = payment_cost;
        }
    }
}
