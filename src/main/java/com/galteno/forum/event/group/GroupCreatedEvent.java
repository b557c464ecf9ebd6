/*
 * Reports the result of creating or editing a group; success, message and fid come through the
 * constructor, while status is written later by setStatus and reads 0 until then.
 */
package com.galteno.forum.event.group;

/**
 * 创建群 / 修改群资料的结果。fid 为 0 表示新建。
 */
public class GroupCreatedEvent {
    private boolean success;
    private String message;
    private int fid;
    /** 新建的群的审核状态，0 为待审核 */
    private int status;

    public GroupCreatedEvent(boolean success, String message, int fid) {
        this.success = success;
        this.message = message;
        this.fid = fid;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
