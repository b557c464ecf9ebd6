/*
 * Describes a finished gift send through setters: tag and callbackName tell which page and JS
 * callback to answer, status and orderId give the outcome, and a nested Gift holds the name and
 * count. Nothing is checked, so a field never set stays null or 0, and gift is null until setGift
 * runs.
 */
package com.galteno.forum.event.gift;

/**
 * 送礼物结束。status: 1 成功，其它为失败。
 */
public class GiftSendEvent {
    private String tag;
    private String callbackName;
    private int type; // 礼物来源类型
    private int status;
    private int orderId;
    private Gift gift;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }

    /** 送出的礼物 */
    public static class Gift {
        private String giftName;
        private int giftCount;

        /**
         * Name and count are fixed here; the count is stored as given, with no check against zero
         * or negative values.
         */
        public Gift(String giftName, int giftCount) {
            this.giftName = giftName;
            this.giftCount = giftCount;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftCount() {
            return giftCount;
        }
    }
}
