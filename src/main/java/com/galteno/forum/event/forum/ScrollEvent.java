package com.galteno.forum.event.forum;

/**
 * 版块列表滚动状态：0 正在滚动，1 停止滚动。
 */
public class ScrollEvent {
    private int type;

    public void setScrollState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
