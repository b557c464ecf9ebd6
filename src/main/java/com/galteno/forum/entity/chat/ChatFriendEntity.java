/*
 * Extends BaseResultEntity with a list of ChatFriendData items. Each item holds a user id, name,
 * icon, message content and a creation time string. The list starts empty rather than null, so a
 * new object can be iterated at once, although setData can still replace it with null.
 */
package com.galteno.forum.entity.chat;

import com.galteno.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 交友消息列表（message/jiaoyou-message-list）
 */
public class ChatFriendEntity extends BaseResultEntity {
    /**
     * Initialised here so that getData returns an empty list, not null, before any call to
     * setData.
     */
    private List<ChatFriendData> data = new ArrayList<>();

    public List<ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendData> data) {
        this.data = data;
    }

    public static class ChatFriendData {
        private int user_id;
        private String user_name;
        private String user_icon;
        private String content;
        /**
         * The creation time is kept as text, so sorting or formatting by time must parse it first.
         */
        private String created_at;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
