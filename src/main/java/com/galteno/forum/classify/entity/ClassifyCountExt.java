/*
 * Holds four int counters (pending, alive, waitPay, outdate) with plain getters and setters; each
 * starts at zero and nothing here keeps them consistent with one another or with any total.
 */
package com.galteno.forum.classify.entity;

public class ClassifyCountExt {
    private int pending;
    private int alive;
    private int waitPay;
    private int outdate;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getAlive() {
        return alive;
    }

    public void setAlive(int alive) {
        this.alive = alive;
    }

    public int getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }

    public int getOutdate() {
        return outdate;
    }

    public void setOutdate(int outdate) {
        this.outdate = outdate;
    }
}
