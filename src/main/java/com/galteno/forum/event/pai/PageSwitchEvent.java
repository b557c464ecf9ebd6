/*
 * Holds the index of the tab to switch to, fixed at construction.
 */
package com.galteno.forum.event.pai;

/**
 * 交友页切换 tab。
 */
public class PageSwitchEvent {
    private int index;

    public PageSwitchEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
