/*
 * Serializable comment record holding an int id, text content, the author as a CommonUserEntity, a
 * target name and a time string; it is a plain set of accessors with no logic.
 */
package com.galteno.forum.entity.pai.newpai;

import com.galteno.forum.entity.common.CommonUserEntity;

import java.io.Serializable;

/**
 * 动态的一条评论（详情页 foot 里的一项）。回复别人的评论时 to_name 是被回复的人。
 */
public class PaiReplyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String content;
    private CommonUserEntity user;
    /**
     * The underscore name is carried into the getter and setter names, getTo_name and setTo_name.
     */
    private String to_name;
    /**
     * Kept as a string, so nothing here parses it or handles time zones.
     */
    private String time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public CommonUserEntity getUser() { return user; }
    public void setUser(CommonUserEntity user) { this.user = user; }
    public String getTo_name() { return to_name; }
    public void setTo_name(String to_name) { this.to_name = to_name; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
