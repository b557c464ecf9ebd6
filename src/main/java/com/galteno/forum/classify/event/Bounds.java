/*
 * Holds the four integer edges of a rectangle, readable through getters only. The no-argument
 * constructor leaves every edge at 0, and the three-argument one leaves bottom at 0.
 */
package com.galteno.forum.classify.event;

public class Bounds {

    int left;
    int top;
    int right;
    int bottom;

    public Bounds() {
    }

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Bounds(int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
