/*
 * Holds a success flag, a message and a group fid for a group-info submit, all fixed at
 * construction.
 */
package com.galteno.forum.event.group;

/**
 * 带群介绍的群资料提交结果。
 */
public class GroupDescEvent {
    private boolean success;
    private String message;
    private int fid;

    public GroupDescEvent(boolean success, String message, int fid) {
        this.success = success;
        this.message = message;
        this.fid = fid;
    }
}
