/*
 * Generic counterpart of ValueEntity: pairs a name with a list of values of type T, and the getter
 * returns the same list instance that was set.
 */
package com.galteno.forum.classify.entity;

import java.util.List;

public class ValueListEntity<T> {
    private String name;
    private List<T> val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getVal() {
        return val;
    }

    public void setVal(List<T> val) {
        this.val = val;
    }
}
