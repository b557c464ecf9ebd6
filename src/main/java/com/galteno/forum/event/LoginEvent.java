/*
 * Describes a successful login through setters; position is the value readers get back, and it
 * stays 0 if setPosition is never called.
 */
package com.galteno.forum.event;

/**
 * 登录成功（保存了新的用户会话）。
 */
public class LoginEvent {
    private int uid;
    private int hasReceived;
    private int position; // 账号列表中的位置

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
