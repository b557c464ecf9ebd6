/*
 * Holds one notice row: an int id, a nickname and avatar, the content text, a time kept as a
 * String and a direct string, each read and written through a matching getter and setter with no
 * checks or conversion.
 */
package com.galteno.forum.entity.chat;

/**
 * 一条分类信息通知（审核结果、到期提醒等）
 */
public class ClassifyNoticeEntity {
    private int id;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Stored as text, so sorting by time or doing date arithmetic needs the caller to parse it
     * first.
     */
    private String time;
    private String direct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }
}
