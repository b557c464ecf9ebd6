/*
 * Immutable event carrying the list position of the removed account, fixed at construction.
 */
package com.galteno.forum.event;

/**
 * 账号列表中删除了一个账号。
 */
public class AccountDeletedEvent {
    private int position;

    public AccountDeletedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
