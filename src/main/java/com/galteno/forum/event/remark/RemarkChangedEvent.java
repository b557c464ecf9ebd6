/*
 * Holds the new remark name, which is set only in the constructor and read back through the single
 * getter.
 */
package com.galteno.forum.event.remark;

/**
 * 好友备注名已修改。
 */
public class RemarkChangedEvent {
    private String remarkName;

    public RemarkChangedEvent(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
