/*
 * Models one feed post with its author id and nickname, content, images, an ad flag, target
 * fields, a red-packet count and a preview of replies. The post keeps both a reply_num count and a
 * replies list of Reply entries holding id, user_id and content. Nothing here ties the list's
 * length to reply_num. Every int field reads 0 and each list null until set.
 */
package com.galteno.forum.entity.infoflowmodule;

import com.galteno.forum.entity.AttachesEntity;

import java.util.List;

public class InfoFlowPaiEntity {
    private int id;
    /**
     * An int flag, not a boolean; 0 until set.
     */
    private int is_ad;
    /**
     * to_type, to_id and to_url are stored side by side with no check that they agree.
     */
    private int to_type;
    private int to_id;
    private String to_url;
    private List<AttachesEntity> attaches;
    private int user_id;
    private String nickname;
    private String content;
    /** 分享红包的个数，大于 0 时删除前要确认 */
    private int redpkg;
    /**
     * Independent of replies: a value of 12 can sit next to a list of 3 entries, and nothing here
     * recomputes either.
     */
    private int reply_num;
    private List<Reply> replies;

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    /** 列表里显示的一条回复 */
    public static class Reply {
        /**
         * Identifies the reply and its author by int ids only. No nickname is stored for a reply,
         * unlike the post itself.
         */
        private int id;
        private int user_id;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 until set. Under the field's rule, 0 means deleting needs no confirmation, while
     * for example 2 means it does.
     */
    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }
}
