/*
 * Mutable report of one reward step. The sender fills fields through plain setters and the
 * receiver reads them through matching getters. Nothing is validated, so status and step hold
 * whatever int was set, and unset fields stay null or 0. tag and callbackName are carried through
 * unchanged alongside the progress data.
 */
package com.galteno.forum.event.reward;

/**
 * 打赏进度。status: 1 成功，2 失败；step 3 已下单（orderId / amount / desc），step 4 打赏完成。
 */
public class RewardEvent {
    private String tag;
    private String callbackName;
    private int type;
    private int status;
    private int step;
    /**
     * amount is a float, so a fractional value such as 0.1 is held as the nearest float, not
     * exactly.
     */
    private float amount;
    private int orderId;
    private String desc;
    /**
     * errorMessage is independent of status; setting status does not clear or fill it.
     */
    private String errorMessage;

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

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
