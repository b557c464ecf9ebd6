/*
 * Holds one post row in the feed: id, title, description, time text, attachment count, local
 * publish state, direct target, login flag, images and advert id. Images reuse
 * InfoFlowEntity.AttacheEntity, so both feed types share one image shape.
 */
package com.galteno.forum.entity.infoflowmodule;

import com.galteno.forum.entity.home.InfoFlowEntity;

import java.util.List;

/**
 * 信息流里的一条帖子（模块 111 无图、112 一两张图、113 三张图）。
 * 本地发送中/失败的帖子也以它展示，publishState 为发送状态文字（发送完成为空）。
 */
public class InfoFlowListEntity {
    private int id;
    private String title;
    private String desc;
    private String time_text;
    /**
     * Stored apart from attaches, and nothing here keeps it equal to the list size. A count of 3
     * can sit next to a list holding one image.
     */
    private int attach_num;
    private String publishState;
    private String direct;
    /**
     * An int here, while the card and topic-recommend items use a boolean need_login. It reads 0
     * until set.
     */
    private int need_login;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this entity.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    private int advert_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }

    /**
     * 广告条目的广告ID，不是广告时为 0
     */
    public int getAdvert_id() {
        // Stays 0 until setAdvert_id is called, so an unset entry reads as a non-advert.
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }
}
