/*
 * Immutable event pairing a type string with a status string, both set once in the constructor and
 * exposed only through getters.
 */
package com.galteno.forum.event;

/**
 * 首页栏目编辑按钮状态。type 固定为 "BUTTON"，status 为 "EDIT" / "FINISH"。
 */
public class ButtonEvent {
    private String type;
    private String status;

    public ButtonEvent(String type, String status) {
        this.type = type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
