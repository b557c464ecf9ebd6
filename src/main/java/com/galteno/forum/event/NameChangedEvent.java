/*
 * Carries the new user name together with the remaining rename-card count, both fixed in the
 * constructor and read through getters.
 */
package com.galteno.forum.event;

/**
 * 用户名已修改。renameCard 为改名卡数量。
 */
public class NameChangedEvent {
    private String username;
    private int renameCard;

    public NameChangedEvent(String username, int renameCard) {
        this.username = username;
        this.renameCard = renameCard;
    }

    public String getUsername() {
        return username;
    }

    public int getRenameCard() {
        return renameCard;
    }
}
