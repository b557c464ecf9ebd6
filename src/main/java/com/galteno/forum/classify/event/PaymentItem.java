/*
 * Groups a payment entry from ClassifyBottomEntity with an amount and a count. Values are set only
 * through the three-argument constructor and read back through getters; the no-argument
 * constructor leaves payment null and both numbers 0.
 */
package com.galteno.forum.classify.event;

import com.galteno.forum.classify.entity.ClassifyBottomEntity;

/**
 * 这是分类商城条目支付项
 */

public class PaymentItem {

    ClassifyBottomEntity.PaymentBean payment;

    int amount;

    int count;

    public PaymentItem() {
    }

    public PaymentItem(ClassifyBottomEntity.PaymentBean payment, int amount, int count) {
        this.payment = payment;
        this.amount = amount;
        this.count = count;
    }

    public ClassifyBottomEntity.PaymentBean getPayment() {
        return payment;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }
}
