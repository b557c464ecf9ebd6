/*
 * Holds a min and a max bound as strings; nothing parses or orders them, so min may exceed max, or
 * either may be empty.
 */
package com.galteno.forum.classify.entity;

public class RangeEntity {
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
