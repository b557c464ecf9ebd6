/*
 * Carries a single text value and nothing else, set and read through one getter and setter pair.
 */
package com.galteno.forum.entity.my;

public class NoDataEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
