/*
 * Carries the outcome of a payment back to where it started. Tag and callbackName are fixed in the
 * constructor, while code, message, orderId and status are set afterwards and read 0 or null until
 * then.
 */
package com.galteno.forum.event.pay;

/**
 * 支付结束。code 9000 为成功；tag / callbackName 为发起支付的页面和 js 回调。
 */
public class PayResultEvent {
    private String tag;
    private String callbackName;
    /**
     * Defaults to 0, which is not the 9000 success code, so an event read before setCode is called
     * does not count as a success.
     */
    private int code;
    private String message;
    private int orderId;
    private int status;

    public PayResultEvent(String tag, String callbackName) {
        this.tag = tag;
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the value given to setMessage; the getter and the setter use different names.
     */
    public String getErrorMessage() {
        return message;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
