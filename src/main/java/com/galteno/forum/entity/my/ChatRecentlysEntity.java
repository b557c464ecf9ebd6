/*
 * Serializable wrapper around a list of recent-chat entries; serializing it serializes each entry
 * as well, so every entry must be serializable.
 */
package com.galteno.forum.entity.my;

import com.galteno.forum.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多选的聊天列表，作为选择页的返回结果
 */
public class ChatRecentlysEntity implements Serializable {

    private List<ChatRecentlyEntity> list;

    public ChatRecentlysEntity() {
    }

    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        // Copies the given list, so later changes to the caller's list do not show here; a null
        // argument throws NullPointerException, whereas setList stores whatever reference it
        // receives.
        this.list = new ArrayList<>(list);
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }

    public void setList(List<ChatRecentlyEntity> list) {
        this.list = list;
    }
}
