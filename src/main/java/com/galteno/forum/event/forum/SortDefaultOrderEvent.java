/*
 * Holds a section's default order code, which reads 0 until setDefaultOrder is called.
 */
package com.galteno.forum.event.forum;

/**
 * 版块的默认排序。
 */
public class SortDefaultOrderEvent {
    private int defaultOrder;

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }
}
