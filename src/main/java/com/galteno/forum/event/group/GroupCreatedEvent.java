package com.galteno.forum.event.group;

/**
 * 创建群 / 修改群资料的结果。fid 为 0 表示新建。
 */
public class GroupCreatedEvent {
    private boolean success;
    private String message;
    private int fid;

    public GroupCreatedEvent(boolean success, String message, int fid) {
        this.success = success;
        this.message = message;
        this.fid = fid;
    }

    public boolean isSuccess() {
        return success;
    }
}
