/*
 * Values are set only through the constructor and exposed only by getters, so they do not change
 * after creation. money is a float, so an amount like 0.1 is held approximately.
 */
package com.galteno.forum.entity.packet;

/**
 * 发红包页两个 tab 之间互传的金额（单个红包金额）、个数与祝福语
 */
public class RedPacketMoneyNumEntity {
    private float money;
    private int num;
    private String msg;

    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getMsg() {
        return msg;
    }
}
