/*
 * Carries one int state; it reads 0, the scrolling value, unless setScrollState is called first.
 */
package com.galteno.forum.event.forum;

/**
 * 版块列表滚动状态：0 正在滚动，1 停止滚动。
 */
public class ScrollEvent {
    private int scrollState;

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public int getScrollState() {
        return scrollState;
    }
}
