/*
 * Wraps a single int that is set at construction and has no setter.
 */
package com.galteno.forum.classify.event;

public class Position {
    private int value;

    public Position(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
