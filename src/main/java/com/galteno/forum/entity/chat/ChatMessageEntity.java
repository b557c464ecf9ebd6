/*
 * Extends BaseResultEntity with a list of ChatMessageData entries. Each entry describes one
 * message: an id, the user's id, name, icon and VIP string, the content, a like string, a creation
 * time, an image with its text, and a direct string. The list starts empty, so getData returns
 * null only after setData passes null. Every entry field is stored and returned unchanged, with 0
 * or null when unset.
 */
package com.galteno.forum.entity.chat;

import com.galteno.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * @我的、赞我的消息列表（message/message-list）
 */
public class ChatMessageEntity extends BaseResultEntity {
    /**
     * Starts as an empty list, like ChatFriendEntity, so a fresh instance iterates as empty.
     */
    private List<ChatMessageData> data = new ArrayList<>();

    public List<ChatMessageData> getData() {
        return data;
    }

    public void setData(List<ChatMessageData> data) {
        this.data = data;
    }

    public static class ChatMessageData {
        private int id;
        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * The VIP value is a string here while FriendsEntity keeps vipid as an int, so comparing
         * the two needs a conversion.
         */
        private String user_vip;
        private String content;
        private String like_str;
        /**
         * The creation time is text, so ordering messages by time needs parsing first.
         */
        private String created_at;
        /**
         * The image and its text are separate fields with no link enforced, so either one may be
         * null while the other is set.
         */
        private String img;
        private String img_text;
        private String direct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(String user_vip) {
            this.user_vip = user_vip;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLike_str() {
            return like_str;
        }

        public void setLike_str(String like_str) {
            this.like_str = like_str;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg_text() {
            return img_text;
        }

        public void setImg_text(String img_text) {
            this.img_text = img_text;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
