/*
 * Pairs a name with a single string value under the key val; both are stored and returned
 * unchanged.
 */
package com.galteno.forum.classify.entity;

public class ValueEntity {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
