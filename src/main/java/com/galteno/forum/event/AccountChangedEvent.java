/*
 * Event filled through two setters; receivers read only the list position back, through
 * getPosition.
 */
package com.galteno.forum.event;

/**
 * 当前账号信息变化（如头像刷新）后发出，账号管理页据此更新选中项。
 */
public class AccountChangedEvent {
    private int uid;
    private int position; // 账号列表中的位置

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
