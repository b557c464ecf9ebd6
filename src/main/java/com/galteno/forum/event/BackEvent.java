/*
 * Immutable event carrying one type string, fixed at construction and read back by receivers.
 */
package com.galteno.forum.event;

/**
 * 关闭首页栏目编辑弹窗。type: click_close / click_item / click_back
 */
public class BackEvent {
    private String type;

    public BackEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
